package jallalor.dmp.stat.domain;

/**
 * 标签数量分布domain对象
 * 
 */
public class TagDistDomain {
	// 日期
	private String date;
	// 标签id
	private long tagId;
	// 标签名称
	private String tagName;
	// 素材数量
	private long itemCount;
	// pv大于500的素材数量
	private long pvGt500ItemCount;

	/**
	 * Factory for chained construction. Every setter returns this, so
	 * newInstance().setDate(d).setTagId(id) builds an instance in one expression. Because the
	 * setters are not void, tools that expect JavaBean-style setters may not treat them as
	 * properties.
	 */
	public static TagDistDomain newInstance() {
		return new TagDistDomain();
	}

	/**
	 * @return the date
	 */
	public String getDate() {
		return date;
	}

	/**
	 * @param date the date to set
	 */
	public TagDistDomain setDate(String date) {
		this.date = date;
		return this;
	}

	/**
	 * @return the tagId
	 */
	public long getTagId() {
		return tagId;
	}

	/**
	 * @param tagId the tagId to set
	 */
	public TagDistDomain setTagId(long tagId) {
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
	 * @param tagName the tagName to set
	 */
	public TagDistDomain setTagName(String tagName) {
		this.tagName = tagName;
		return this;
	}

	/**
	 * @return the itemCount
	 */
	public long getItemCount() {
		return itemCount;
	}

	/**
	 * @param itemCount the itemCount to set
	 */
	public TagDistDomain setItemCount(long itemCount) {
		this.itemCount = itemCount;
		return this;
	}

	/**
	 * @return the pvGt500ItemCount
	 */
	public long getPvGt500ItemCount() {
		return pvGt500ItemCount;
	}

	/**
	 * @param pvGt500ItemCount the pvGt500ItemCount to set
	 */
	public TagDistDomain setPvGt500ItemCount(long pvGt500ItemCount) {
		this.pvGt500ItemCount = pvGt500ItemCount;
		return this;
	}

	@Override
	public String toString() {
		return "TagDistDomain{date='" + date + '\'' + ", tagId=" + tagId
				+ ", tagName='" + tagName + '\'' + ", itemCount=" + itemCount
				+ ", pvGt500ItemCount=" + pvGt500ItemCount + '}';
	}

}
