/*
 * Serializable bundle of filter and listing data: category types, amounts, deadlines, questions,
 * recommended ShowTreasure items, yield-rate types, risk statuses and Tcate entries, plus a
 * description. The Status class is reused for both the deadline list and the risk list. The two
 * inner classes are plain id and name pairs.
 */
package com.meldatia.entity;

import java.io.Serializable;
import java.util.List;

public class Types implements Serializable {
	// 类别
	private List<Basictypes> basictypes;

	// 投资金额
	private List<Amount> amount;

	// 收益期限
	private List<Status> deadline;

	// 行情验证
	private List<Question> question;

	// 推荐项目
	private List<ShowTreasure> list;

	private List<Yieldratetypes> yieldratetypes;

	// 风险类型
	private List<Status> status;

	private List<Tcate> tcate;
	private String descr;

	public String getDescr() {
		return descr;
	}

	public void setDescr(String descr) {
		this.descr = descr;
	}

	public List<Tcate> getTcate() {
		return tcate;
	}

	public void setTcate(List<Tcate> tcate) {
		this.tcate = tcate;
	}

	/**
	 * Writes the risk-type list read by getStatus further down. The deadline list, though also of
	 * Status, goes through setDeadline.
	 */
	public void setStatus(List<Status> status) {
		this.status = status;
	}

	public List<Basictypes> getBasictypes() {
		return basictypes;
	}

	public void setBasictypes(List<Basictypes> basictypes) {
		this.basictypes = basictypes;
	}

	public List<Amount> getAmount() {
		return amount;
	}

	public void setAmount(List<Amount> amount) {
		this.amount = amount;
	}

	public List<Status> getDeadline() {
		return deadline;
	}

	public void setDeadline(List<Status> deadline) {
		this.deadline = deadline;
	}

	public List<Question> getQuestion() {
		return question;
	}

	public void setQuestion(List<Question> question) {
		this.question = question;
	}

	public List<ShowTreasure> getList() {
		return list;
	}

	public void setList(List<ShowTreasure> list) {
		this.list = list;
	}

	public List<Status> getStatus() {
		return status;
	}

	public List<Yieldratetypes> getYieldratetypes() {
		return yieldratetypes;
	}

	public void setYieldratetypes(List<Yieldratetypes> yieldratetypes) {
		this.yieldratetypes = yieldratetypes;
	}

	/**
	 * Non-static inner class: each instance holds a reference to an enclosing Types. It can only
	 * be created through one (outer.new Basictypes()), and serializing it also serializes that
	 * outer object.
	 */
	public class Basictypes implements Serializable {
		private String id;
		private String name;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	/**
	 * Same id and name shape as Basictypes, and likewise bound to an enclosing Types instance.
	 */
	public class Yieldratetypes implements Serializable {
		private String id;
		private String name;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

}
