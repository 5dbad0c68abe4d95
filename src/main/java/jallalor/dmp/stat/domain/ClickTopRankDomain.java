package jallalor.dmp.stat.domain;

import com.alibaba.fastjson.JSONObject;

import org.apache.commons.lang3.StringUtils;

import jallalor.dmp.stat.type.RankType;

/**
 * One row of the click ranking (top items by clicks). Kept apart from TopRankDomain because the
 * click ranking carries its own click count and click share, but its JSON uses the same keys as
 * TopRankDomain (clk, clkDuty), so the page reads every ranking the same way.
 */
public class ClickTopRankDomain {

	private long itemId;
	/**
	 * Defaults to an empty string, as in TopRankDomain, so the JSON never carries a null title.
	 */
	private String title = "";
	private RankType rankType;
	private long pv;
	private long click;
	private String clickRate;
	private String clickDuty;

	public long getItemId() {
		return itemId;
	}

	public void setItemId(long itemId) {
		this.itemId = itemId;
	}

	public void setTitle(String title) {
		// Null and empty both become "".
		if (StringUtils.isEmpty(title)) {
			title = "";
		}
		this.title = title;
	}

	public void setRankType(RankType rankType) {
		this.rankType = rankType;
	}

	public void setPv(long pv) {
		this.pv = pv;
	}

	public void setClick(long click) {
		this.click = click;
	}

	public void setClickRate(String clickRate) {
		this.clickRate = clickRate;
	}

	/**
	 * @param clickDuty
	 *            this item's share of all clicks in the range, preformatted
	 */
	public void setClickDuty(String clickDuty) {
		this.clickDuty = clickDuty;
	}

	/**
	 * Same keys as TopRankDomain.convertToJSONObject: the item id goes out as "id", the click count
	 * as "clk" and the click share as "clkDuty". rankType must be set.
	 */
	public JSONObject convertToJSONObject() {
		JSONObject json = new JSONObject();
		json.put("id", itemId);
		json.put("title", title);
		json.put("rankType", rankType.toString());
		json.put("pv", pv);
		json.put("clickRate", clickRate);
		json.put("clk", click);
		json.put("clkDuty", clickDuty);
		return json;
	}
}
