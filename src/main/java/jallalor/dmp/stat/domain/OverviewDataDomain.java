package jallalor.dmp.stat.domain;

/**
 * Plain holder for one date's overview figures. Every field is filled by callers, and nothing here
 * derives one value from another.
 */
public class OverviewDataDomain {
	
	/**
	 * The date is kept as a free-form string, and no format is checked on set.
	 */
	private String date;
	private long dau;
	private long dnu;
	private long smu;
	private long start;
	private long pv;
	private long uv;
	private long clk;
	private long uclk;
	private double pervv;
	private double perclk;
	/**
	 * The two rates are kept as preformatted strings, unlike pervv and perclk. They stay null
	 * until set, while the numeric fields default to 0.
	 */
	private String clkRate;
	private String userClkRate;
	
	/**
	 * @return the date
	 */
	public String getDate() {
		return date;
	}
	/**
	 * @param date the date to set
	 */
	public void setDate(String date) {
		this.date = date;
	}
	/**
	 * @return the dau
	 */
	public long getDau() {
		return dau;
	}
	/**
	 * @param dau the dau to set
	 */
	public void setDau(long dau) {
		this.dau = dau;
	}
	/**
	 * @return the dnu
	 */
	public long getDnu() {
		return dnu;
	}
	/**
	 * @param dnu the dnu to set
	 */
	public void setDnu(long dnu) {
		this.dnu = dnu;
	}
	/**
	 * @return the smu
	 */
	public long getSmu() {
		return smu;
	}
	/**
	 * @param smu the smu to set
	 */
	public void setSmu(long smu) {
		this.smu = smu;
	}
	/**
	 * @return the start
	 */
	public long getStart() {
		return start;
	}
	/**
	 * @param start the start to set
	 */
	public void setStart(long start) {
		this.start = start;
	}
	/**
	 * @return the pv
	 */
	public long getPv() {
		return pv;
	}
	/**
	 * @param pv the pv to set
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
	 * @param uv the uv to set
	 */
	public void setUv(long uv) {
		this.uv = uv;
	}
	/**
	 * @return the clk
	 */
	public long getClk() {
		return clk;
	}
	/**
	 * @param clk the clk to set
	 */
	public void setClk(long clk) {
		this.clk = clk;
	}
	/**
	 * @return the uclk
	 */
	public long getUclk() {
		return uclk;
	}
	/**
	 * @param uclk the uclk to set
	 */
	public void setUclk(long uclk) {
		this.uclk = uclk;
	}
	
	/**
	 * @return the pervv
	 */
	public double getPervv() {
		return pervv;
	}
	/**
	 * @param pervv the pervv to set
	 */
	public void setPervv(double pervv) {
		this.pervv = pervv;
	}
	/**
	 * @return the perclk
	 */
	public double getPerclk() {
		return perclk;
	}
	/**
	 * @param perclk the perclk to set
	 */
	public void setPerclk(double perclk) {
		this.perclk = perclk;
	}

	/**
	 * @return the click rate
	 */
	public String getClkRate() {
		return clkRate;
	}

	public void setClkRate(String clkRate) {
		this.clkRate = clkRate;
	}
	
	/**
	 * @return the user click rate
	 */
	public String getUserClkRate() {
		return userClkRate;
	}

	public void setUserClkRate(String userClkRate) {
		this.userClkRate = userClkRate;
	}

}
