/*
 * Holds one hero's data as plain fields: the list values (name, nickname, icon, nature, money,
 * gold and the collect flag), a block of int values, a block of float values, the history text and
 * five skill groups. Each skill group has name, icon, detail and info strings. Every field has a
 * getter and setter that store and return it with no checks. Only champion_name and isCollect are
 * reached through accessors whose names differ from the field. The class is Serializable.
 */
package com.bririvio.lol.bean.responseModel;

import java.io.Serializable;
import net.tsz.afinal.annotation.sqlite.Id;

/**
 * Hero, stored locally through afinal (table PersonModel, id column heroID).
 * Icons (icon and the skill icons) are file names under img/person and img/skill.
 */
public class PersonModel implements Serializable {

    /**
     * Kept fixed so that serialized heroes stay readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Unlike the other fields, id is public, so code can read or set it without the accessors.
     */
    @Id(column = "heroID")
    public int id;
    /**
     * The hero's name; the column keeps this name because the sort by name uses it.
     */
    private String champion_name;
    private String nickname;
    private String icon;
    /**
     * Hero type id (the type filters of the hero list).
     */
    private int nature;
    /**
     * money and gold are two separate ints; nothing here keeps a link between them.
     */
    private int money;
    private int gold;
    /**
     * Whether the user collected this hero; stored as 0/1.
     */
    private boolean isCollect;
    /**
     * ad, df, ap and difficulty are plain ints with no range enforced here.
     */
    private int ad;
    private int df;
    private int ap;
    private int difficulty;
    /**
     * The base values from hp to move are ints. The values from hpup on are floats and can hold
     * fractions.
     */
    private int hp;
    private int mp;
    /**
     * attack, attackup and attackrange are ints, unlike the float attackspeed values further down.
     */
    private int attack;
    private int attackup;
    private int attackrange;
    /**
     * armor and magicdef are ints, while armorup and magicdefup are floats.
     */
    private int armor;
    private int magicdef;
    private int move;
    private float hpup;
    private float hpreturn;
    private float hpreturnup;
    private float mpup;
    private float mpreturn;
    private float mpreturnup;
    private float attackspeed;
    private float attackspeedup;
    private float armorup;
    private float magicdefup;
    /**
     * history is free text stored as given.
     */
    private String history;
    /**
     * Each skill group repeats the same four strings: passive first, then qskill, wskill, eskill
     * and rskill. A change to one group's layout must be made in all five.
     */
    private String passive_name;
    private String passive_icon;
    private String passive_detail;
    private String passive_info;
    private String qskill_name;
    private String qskill_icon;
    private String qskill_detail;
    private String qskill_info;
    private String wskill_name;
    private String wskill_icon;
    private String wskill_detail;
    private String wskill_info;
    private String eskill_name;
    private String eskill_icon;
    private String eskill_detail;
    private String eskill_info;
    private String rskill_name;
    private String rskill_icon;
    private String rskill_detail;
    private String rskill_info;

    /**
     * Returns the same value as the public id field.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * getName and setName read and write champion_name. Anything that maps by accessor sees the
     * property name, and anything that maps by field sees champion_name.
     */
    public String getName() {
        return champion_name;
    }

    public void setName(String champion_name) {
        this.champion_name = champion_name;
    }

    /**
     * nickname is a separate string from the name and stays null until set.
     */
    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Returns the stored file name, which is null until set.
     */
    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Returns the type id as stored; it is not checked against any list of types here.
     */
    public int getNature() {
        return nature;
    }

    public void setNature(int nature) {
        this.nature = nature;
    }

    /**
     * The money and gold accessors are independent: setting one leaves the other as it was.
     */
    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    /**
     * isCollect and setCollect follow the boolean bean form, so the property is collect while the
     * field is isCollect.
     */
    public boolean isCollect() {
        return isCollect;
    }

    /**
     * Stores the flag only; nothing here saves it to the table.
     */
    public void setCollect(boolean collect) {
        this.isCollect = collect;
    }

    /**
     * These four int accessors return the stored values with no scaling.
     */
    public int getAd() {
        return ad;
    }

    public void setAd(int ad) {
        this.ad = ad;
    }

    public int getDf() {
        return df;
    }

    public void setDf(int df) {
        this.df = df;
    }

    public int getAp() {
        return ap;
    }

    public void setAp(int ap) {
        this.ap = ap;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    /**
     * The getters and setters from here down store and return each value unchanged, with no range
     * or null checks.
     */
    public int getHp() {
        return hp;
    }

    public void setHp(int hp) {
        this.hp = hp;
    }

    public int getMp() {
        return mp;
    }

    public void setMp(int mp) {
        this.mp = mp;
    }

    public int getAttack() {
        return attack;
    }

    public void setAttack(int attack) {
        this.attack = attack;
    }

    public int getAttackup() {
        return attackup;
    }

    public void setAttackup(int attackup) {
        this.attackup = attackup;
    }

    /**
     * attackrange is stored as an int, so a fractional range cannot be kept.
     */
    public int getAttackrange() {
        return attackrange;
    }

    public void setAttackrange(int attackrange) {
        this.attackrange = attackrange;
    }

    public int getArmor() {
        return armor;
    }

    public void setArmor(int armor) {
        this.armor = armor;
    }

    public int getMagicdef() {
        return magicdef;
    }

    public void setMagicdef(int magicdef) {
        this.magicdef = magicdef;
    }

    public int getMove() {
        return move;
    }

    public void setMove(int move) {
        this.move = move;
    }

    /**
     * The float accessors start here and match the float block of fields.
     */
    public float getHpup() {
        return hpup;
    }

    public void setHpup(float hpup) {
        this.hpup = hpup;
    }

    public float getHpreturn() {
        return hpreturn;
    }

    public void setHpreturn(float hpreturn) {
        this.hpreturn = hpreturn;
    }

    public float getHpreturnup() {
        return hpreturnup;
    }

    public void setHpreturnup(float hpreturnup) {
        this.hpreturnup = hpreturnup;
    }

    public float getMpup() {
        return mpup;
    }

    public void setMpup(float mpup) {
        this.mpup = mpup;
    }

    public float getMpreturn() {
        return mpreturn;
    }

    public void setMpreturn(float mpreturn) {
        this.mpreturn = mpreturn;
    }

    public float getMpreturnup() {
        return mpreturnup;
    }

    public void setMpreturnup(float mpreturnup) {
        this.mpreturnup = mpreturnup;
    }

    /**
     * attackspeed is a float, so a fractional value such as 0.625 is kept as given.
     */
    public float getAttackspeed() {
        return attackspeed;
    }

    public void setAttackspeed(float attackspeed) {
        this.attackspeed = attackspeed;
    }

    public float getAttackspeedup() {
        return attackspeedup;
    }

    public void setAttackspeedup(float attackspeedup) {
        this.attackspeedup = attackspeedup;
    }

    public float getArmorup() {
        return armorup;
    }

    public void setArmorup(float armorup) {
        this.armorup = armorup;
    }

    public float getMagicdefup() {
        return magicdefup;
    }

    public void setMagicdefup(float magicdefup) {
        this.magicdefup = magicdefup;
    }

    /**
     * Returns the history text as stored; it is null until set.
     */
    public String getHistory() {
        return history;
    }

    public void setHistory(String history) {
        this.history = history;
    }

    /**
     * Passive accessors; the four skill groups that follow repeat the same layout.
     */
    public String getPassive_name() {
        return passive_name;
    }

    public void setPassive_name(String passive_name) {
        this.passive_name = passive_name;
    }

    public String getPassive_icon() {
        return passive_icon;
    }

    public void setPassive_icon(String passive_icon) {
        this.passive_icon = passive_icon;
    }

    public String getPassive_detail() {
        return passive_detail;
    }

    public void setPassive_detail(String passive_detail) {
        this.passive_detail = passive_detail;
    }

    public String getPassive_info() {
        return passive_info;
    }

    public void setPassive_info(String passive_info) {
        this.passive_info = passive_info;
    }

    /**
     * qskill accessors, laid out like the passive ones.
     */
    public String getQskill_name() {
        return qskill_name;
    }

    public void setQskill_name(String qskill_name) {
        this.qskill_name = qskill_name;
    }

    public String getQskill_icon() {
        return qskill_icon;
    }

    public void setQskill_icon(String qskill_icon) {
        this.qskill_icon = qskill_icon;
    }

    /**
     * detail and info are two separate texts for each skill; both are stored as given and may be
     * null.
     */
    public String getQskill_detail() {
        return qskill_detail;
    }

    public void setQskill_detail(String qskill_detail) {
        this.qskill_detail = qskill_detail;
    }

    public String getQskill_info() {
        return qskill_info;
    }

    public void setQskill_info(String qskill_info) {
        this.qskill_info = qskill_info;
    }

    /**
     * wskill accessors, same layout.
     */
    public String getWskill_name() {
        return wskill_name;
    }

    public void setWskill_name(String wskill_name) {
        this.wskill_name = wskill_name;
    }

    public String getWskill_icon() {
        return wskill_icon;
    }

    public void setWskill_icon(String wskill_icon) {
        this.wskill_icon = wskill_icon;
    }

    public String getWskill_detail() {
        return wskill_detail;
    }

    public void setWskill_detail(String wskill_detail) {
        this.wskill_detail = wskill_detail;
    }

    public String getWskill_info() {
        return wskill_info;
    }

    public void setWskill_info(String wskill_info) {
        this.wskill_info = wskill_info;
    }

    /**
     * eskill accessors, same layout.
     */
    public String getEskill_name() {
        return eskill_name;
    }

    public void setEskill_name(String eskill_name) {
        this.eskill_name = eskill_name;
    }

    public String getEskill_icon() {
        return eskill_icon;
    }

    public void setEskill_icon(String eskill_icon) {
        this.eskill_icon = eskill_icon;
    }

    public String getEskill_detail() {
        return eskill_detail;
    }

    public void setEskill_detail(String eskill_detail) {
        this.eskill_detail = eskill_detail;
    }

    public String getEskill_info() {
        return eskill_info;
    }

    public void setEskill_info(String eskill_info) {
        this.eskill_info = eskill_info;
    }

    /**
     * rskill accessors, the last group.
     */
    public String getRskill_name() {
        return rskill_name;
    }

    public void setRskill_name(String rskill_name) {
        this.rskill_name = rskill_name;
    }

    public String getRskill_icon() {
        return rskill_icon;
    }

    public void setRskill_icon(String rskill_icon) {
        this.rskill_icon = rskill_icon;
    }

    public String getRskill_detail() {
        return rskill_detail;
    }

    public void setRskill_detail(String rskill_detail) {
        this.rskill_detail = rskill_detail;
    }

    public String getRskill_info() {
        return rskill_info;
    }

    /**
     * Last setter. Any new field added to the class needs its own accessor pair to be reached
     * through accessors.
     */
    public void setRskill_info(String rskill_info) {
        this.rskill_info = rskill_info;
    }
}
