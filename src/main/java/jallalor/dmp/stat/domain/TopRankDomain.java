package jallalor.dmp.stat.domain;

import com.alibaba.fastjson.JSONObject;

import org.apache.commons.lang3.StringUtils;

import jallalor.dmp.stat.type.RankType;

public class TopRankDomain {

	private long itemId;
	/**
	 * Defaults to an empty string so getTitle and the JSON output never carry a null title, even
	 * if setTitle is never called.
	 */
	private String title = "";
	private String dimension;
	private RankType rankType;
	private int rank;
	private long pv;
	private long uv;
	private long clk;
	private String clickRate;
	private String pvDuty;
	private String clkDuty;

	/**
	 * @return the itemId
	 */
	public long getItemId() {
		return itemId;
	}

	/**
	 * @param itemId
	 *            the itemId to set
	 */
	public void setItemId(long itemId) {
		this.itemId = itemId;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title) {
		// Null and empty input both become "", which keeps the title non-null. Whitespace-only
		// titles are kept as given.
		if (StringUtils.isEmpty(title)) {
			title = "";
		}
		this.title = title;
	}

	/**
	 * @return the rankType
	 */
	public RankType getRankType() {
		return rankType;
	}

	/**
	 * @param rankType
	 *            the rankType to set
	 */
	public void setRankType(RankType rankType) {
		this.rankType = rankType;
	}

	/**
	 * @return the rank
	 */
	public int getRank() {
		return rank;
	}

	/**
	 * @param rank
	 *            the rank to set
	 */
	public void setRank(int rank) {
		this.rank = rank;
	}

	/**
	 * @return the pv
	 */
	public long getPv() {
		return pv;
	}

	/**
	 * @param pv
	 *            the pv to set
	 */
	public void setPv(long pv) {
		this.pv = pv;
	}

	/**
	 * @return the uv
	 */
	public long getUv() {
		return uv;
	}

	/**
	 * @param uv
	 *            the uv to set
	 */
	public void setUv(long uv) {
		this.uv = uv;
	}

	/**
	 * @return the clickRate
	 */
	public String getClickRate() {
		return clickRate;
	}

	/**
	 * @param clickRate
	 *            the clickRate to set
	 */
	public void setClickRate(String clickRate) {
		this.clickRate = clickRate;
	}

	/**
	 * @return the pvDuty
	 */
	public String getPvDuty() {
		return pvDuty;
	}

	/**
	 * @param pvDuty
	 *            the pvDuty to set
	 */
	public void setPvDuty(String pvDuty) {
		this.pvDuty = pvDuty;
	}

	/**
	 * @return the dimension
	 */
	public String getDimension() {
		return dimension;
	}

	/**
	 * @param dimension
	 *            the dimension to set
	 */
	public void setDimension(String dimension) {
		this.dimension = dimension;
	}

	/**
	 * @return the clk
	 */
	public long getClk() {
		return clk;
	}

	/**
	 * @param clk
	 *            the clk to set
	 */
	public void setClk(long clk) {
		this.clk = clk;
	}

	/**
	 * @return the clkDuty
	 */
	public String getClkDuty() {
		return clkDuty;
	}

	/**
	 * @param clkDuty
	 *            the clkDuty to set
	 */
	public void setClkDuty(String clkDuty) {
		this.clkDuty = clkDuty;
	}

	/**
	 * Builds a new object on every call. clickRate, pvDuty and clkDuty go out as the preformatted
	 * strings they were set to, and dimension may be null.
	 */
	public JSONObject convertToJSONObject() {
		JSONObject json = new JSONObject();
		// The item id is written under the key "id", not "itemId"; the other keys match the field
		// names.
		json.put("id", itemId);
		json.put("title", title);
		// rankType must be set before this method is called. If it is null, this line throws a
		// NullPointerException.
		json.put("rankType", rankType.toString());
		json.put("rank", rank);
		json.put("pv", pv);
		json.put("uv", uv);
		json.put("clickRate", clickRate);
		json.put("dimension", dimension);
		json.put("pvDuty", pvDuty);
		json.put("clk", clk);
		json.put("clkDuty", clkDuty);
		return json;
	}
}
