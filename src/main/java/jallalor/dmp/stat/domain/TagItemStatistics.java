package jallalor.dmp.stat.domain;

/**
 * 各类标签下的素材量统计
 * 
 */
public class TagItemStatistics {
	// 标签id
	private long tagId;
	// 标签名称
	private String tagName;
	// 素材id
	private long itemId;
	// 素材真实title
	private String itemTitle;
	// 素材形式
	private String mold;
	// 展示
	private long pv;
	// 独立
	private long uv;

	// 点击次数
	private long click;

	// 点击用户数
	private long clickUser;

	// 点击率
	private String clickRate;

	/**
	 * Factory for chained construction. Every setter returns this, so a whole record can be filled
	 * in one expression. Because the setters are not void, tools that expect JavaBean-style
	 * setters may not treat them as properties.
	 */
	public static TagItemStatistics newInstance() {
		return new TagItemStatistics();
	}

	/**
	 * @return the tagId
	 */
	public long getTagId() {
		return tagId;
	}

	/**
	 * @param tagId
	 *            the tagId to set
	 */
	public TagItemStatistics setTagId(long tagId) {
		this.tagId = tagId;
		return this;
	}

	/**
	 * @return the tagName
	 */
	public String getTagName() {
		return tagName;
	}

	/**
	 * @param tagName
	 *            the tagName to set
	 */
	public TagItemStatistics setTagName(String tagName) {
		this.tagName = tagName;
		return this;
	}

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
	public TagItemStatistics setItemId(long itemId) {
		this.itemId = itemId;
		return this;
	}

	/**
	 * @return the itemTitle
	 */
	public String getItemTitle() {
		return itemTitle;
	}

	/**
	 * @param itemTitle
	 *            the itemTitle to set
	 */
	public TagItemStatistics setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
		return this;
	}

	/**
	 * @return the mold
	 */
	public String getMold() {
		return mold;
	}

	/**
	 * @param mold
	 *            the mold to set
	 */
	public TagItemStatistics setMold(String mold) {
		this.mold = mold;
		return this;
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
	public TagItemStatistics setPv(long pv) {
		// pv, uv, click and clickUser are stored independently. No rule such as uv not exceeding
		// pv, or click not exceeding pv, is enforced here.
		this.pv = pv;
		return this;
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
	public TagItemStatistics setUv(long uv) {
		this.uv = uv;
		return this;
	}

	/**
	 * @return the click
	 */
	public long getClick() {
		return click;
	}

	/**
	 * @param click
	 *            the click to set
	 */
	public TagItemStatistics setClick(long click) {
		this.click = click;
		return this;
	}

	/**
	 * @return the clickUser
	 */
	public long getClickUser() {
		return clickUser;
	}

	/**
	 * @param clickUser
	 *            the clickUser to set
	 */
	public TagItemStatistics setClickUser(long clickUser) {
		this.clickUser = clickUser;
		return this;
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
	public TagItemStatistics setClickRate(String clickRate) {
		// clickRate arrives preformatted. Nothing here derives it from click and pv, so it does
		// not follow later changes to those counts.
		this.clickRate = clickRate;
		return this;
	}

	@Override
	public String toString() {
		return "TagItemStatistics{tagId=" + tagId + ", tagName='" + tagName + '\''
				+ ", itemId=" + itemId + ", itemTitle='" + itemTitle + '\'' + ", mold='"
				+ mold + '\'' + ", pv=" + pv + ", uv=" + uv + ", click=" + click
				+ ", clickUser=" + clickUser + ", clickRate='" + clickRate + '\'' + '}';
	}

}
