/*
 * Per-person record that extends BaseResponseModel, with two int keys (its own id and person_id)
 * and a long run of text fields. The text fields come in pairs, such as pre with pre_info, mid
 * with mid_info, end with end_info and nf with nf_info. Alongside them sit the end_price and
 * nf_price ints, good and bad counts, and skill_d and skill_f ints. Each field is public and also
 * has a getter and setter, so data can be read either way. None of the fields is checked or
 * computed here, and create_time and date stay as unparsed strings.
 */
package com.bririvio.lol.bean.responseModel;

/**
 * Silences unused-member warnings across the class, since many of these accessors may have no
 * caller.
 */
@SuppressWarnings("unused")
public class PersonItemModel extends BaseResponseModel {

    /**
     * id identifies this record, while person_id has the same name as the field PersonRequestModel
     * sends.
     */
    public int id;
    public int person_id;
    public String name;
    public String date;
    /**
     * good and bad are raw ints with no bounds or ratio enforced here.
     */
    public int good;
    public int bad;
    public String skill;
    public String pre;
    /**
     * Each *_info string sits beside the field of the same stem and is stored independently of it.
     */
    public String pre_info;
    public String mid;
    public String mid_info;
    public String end;
    public String end_info;
    public String nf;
    public String nf_info;
    /**
     * end_price and nf_price are ints kept apart from the end and nf strings; nothing here keeps
     * them in step.
     */
    public int end_price;
    public int nf_price;
    /**
     * These five strings are stored as given; their names are used as they stand.
     */
    public String jinghua;
    public String yinji;
    public String fuyin;
    public String diaowen;
    public String tianfu;
    /**
     * skill_d and skill_f are ints, unlike the skill string above.
     */
    public int skill_d;
    public int skill_f;
    public String create_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPerson_id() {
        return person_id;
    }

    public void setPerson_id(int person_id) {
        this.person_id = person_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getGood() {
        return good;
    }

    public void setGood(int good) {
        this.good = good;
    }

    public int getBad() {
        return bad;
    }

    public void setBad(int bad) {
        this.bad = bad;
    }

    public String getSkill() {
        return skill;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }

    public String getPre() {
        return pre;
    }

    public void setPre(String pre) {
        this.pre = pre;
    }

    public String getPre_info() {
        return pre_info;
    }

    public void setPre_info(String pre_info) {
        this.pre_info = pre_info;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getMid_info() {
        return mid_info;
    }

    public void setMid_info(String mid_info) {
        this.mid_info = mid_info;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getEnd_info() {
        return end_info;
    }

    public void setEnd_info(String end_info) {
        this.end_info = end_info;
    }

    public String getNf() {
        return nf;
    }

    public void setNf(String nf) {
        this.nf = nf;
    }

    public String getNf_info() {
        return nf_info;
    }

    public void setNf_info(String nf_info) {
        this.nf_info = nf_info;
    }

    public int getEnd_price() {
        return end_price;
    }

    public void setEnd_price(int end_price) {
        this.end_price = end_price;
    }

    public int getNf_price() {
        return nf_price;
    }

    public void setNf_price(int nf_price) {
        this.nf_price = nf_price;
    }

    public String getJinghua() {
        return jinghua;
    }

    public void setJinghua(String jinghua) {
        this.jinghua = jinghua;
    }

    public String getYinji() {
        return yinji;
    }

    public void setYinji(String yinji) {
        this.yinji = yinji;
    }

    public String getFuyin() {
        return fuyin;
    }

    public void setFuyin(String fuyin) {
        this.fuyin = fuyin;
    }

    public String getDiaowen() {
        return diaowen;
    }

    public void setDiaowen(String diaowen) {
        this.diaowen = diaowen;
    }

    public String getTianfu() {
        return tianfu;
    }

    public void setTianfu(String tianfu) {
        this.tianfu = tianfu;
    }

    public int getSkill_d() {
        return skill_d;
    }

    public void setSkill_d(int skill_d) {
        this.skill_d = skill_d;
    }

    public int getSkill_f() {
        return skill_f;
    }

    public void setSkill_f(int skill_f) {
        this.skill_f = skill_f;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
