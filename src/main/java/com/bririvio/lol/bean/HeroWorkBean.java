/*
 * Serializable pair of a hero (a PersonModel) and a text description of a work.
 */
package com.bririvio.lol.bean;

import com.bririvio.lol.bean.responseModel.PersonModel;

import java.io.Serializable;

public class HeroWorkBean implements Serializable {
	/**
	 * A fixed id keeps earlier serialized copies readable as long as the field layout is
	 * compatible.
	 */
	private static final long serialVersionUID = 2558573322804317779L;
	private PersonModel hero;// 英雄
	private String workDesc;// 作品描述

	public PersonModel getHero() {
		return hero;
	}

	public void setHero(PersonModel hero) {
		this.hero = hero;
	}

	public String getWorkDesc() {
		return workDesc;
	}

	public void setWorkDesc(String workDesc) {
		this.workDesc = workDesc;
	}

}
