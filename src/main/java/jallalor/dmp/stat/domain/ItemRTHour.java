/*
 * Maps one row of the table named in @HTable to a Java object through the cruiser annotations: an
 * id, a date, and 24 view and 24 click counters for hour suffixes 00 to 23, all in column family
 * T. Each @Column qualifier names the stored column, and its encode setting tells the mapper how
 * to turn the stored bytes into the field: String for id and date, None for the counters. Every
 * field has a plain getter and setter, and toString prints all 50 fields in declaration order.
 */
package jallalor.dmp.stat.domain;

import ssy.dmp.cruiser.annotation.Column;
import ssy.dmp.cruiser.annotation.HTable;
import ssy.dmp.cruiser.enumeration.Encode;

/**
 * The table name is fixed here, so every instance maps to this one table, and pointing at another
 * table means editing this annotation.
 */
@HTable(tableName = "hbase_ads_dmp_event_rt_1h")
public class ItemRTHour {

    /**
     * Text under qualifier id; stays null until the mapper or setId fills it.
     */
    @Column(columnFamily = "T", qualifier = "id", encode = Encode.String)
    private String id;
    /**
     * Date text, set by the one-argument constructor or by setDate; its format is not checked
     * here.
     */
    @Column(columnFamily = "T", qualifier = "date", encode = Encode.String)
    private String date;

    /**
     * Hourly view counters begin here, one field per hour from view_00 to view_23. They use
     * Encode.None rather than the String encoding of id and date, so changing either setting
     * changes how that column's stored bytes are turned into the field.
     */
    @Column(columnFamily = "T", qualifier = "view_00", encode = Encode.None)
    private long view00;
    @Column(columnFamily = "T", qualifier = "view_01", encode = Encode.None)
    private long view01;
    @Column(columnFamily = "T", qualifier = "view_02", encode = Encode.None)
    private long view02;
    @Column(columnFamily = "T", qualifier = "view_03", encode = Encode.None)
    private long view03;
    @Column(columnFamily = "T", qualifier = "view_04", encode = Encode.None)
    private long view04;
    @Column(columnFamily = "T", qualifier = "view_05", encode = Encode.None)
    private long view05;
    @Column(columnFamily = "T", qualifier = "view_06", encode = Encode.None)
    private long view06;
    @Column(columnFamily = "T", qualifier = "view_07", encode = Encode.None)
    private long view07;
    @Column(columnFamily = "T", qualifier = "view_08", encode = Encode.None)
    private long view08;
    @Column(columnFamily = "T", qualifier = "view_09", encode = Encode.None)
    private long view09;
    @Column(columnFamily = "T", qualifier = "view_10", encode = Encode.None)
    private long view10;
    @Column(columnFamily = "T", qualifier = "view_11", encode = Encode.None)
    private long view11;
    /**
     * Hours run 00 to 23, so view_12 is the thirteenth slot, and the two-digit suffix keeps
     * qualifiers the same length so that sorting them as text matches hour order.
     */
    @Column(columnFamily = "T", qualifier = "view_12", encode = Encode.None)
    private long view12;
    @Column(columnFamily = "T", qualifier = "view_13", encode = Encode.None)
    private long view13;
    @Column(columnFamily = "T", qualifier = "view_14", encode = Encode.None)
    private long view14;
    @Column(columnFamily = "T", qualifier = "view_15", encode = Encode.None)
    private long view15;
    @Column(columnFamily = "T", qualifier = "view_16", encode = Encode.None)
    private long view16;
    @Column(columnFamily = "T", qualifier = "view_17", encode = Encode.None)
    private long view17;
    @Column(columnFamily = "T", qualifier = "view_18", encode = Encode.None)
    private long view18;
    @Column(columnFamily = "T", qualifier = "view_19", encode = Encode.None)
    private long view19;
    @Column(columnFamily = "T", qualifier = "view_20", encode = Encode.None)
    private long view20;
    @Column(columnFamily = "T", qualifier = "view_21", encode = Encode.None)
    private long view21;
    @Column(columnFamily = "T", qualifier = "view_22", encode = Encode.None)
    private long view22;
    /**
     * Last view slot; the qualifier, not the field name, selects the column, so a copied line that
     * kept view_22 would fill two fields from one column and leave view_23 unread.
     */
    @Column(columnFamily = "T", qualifier = "view_23", encode = Encode.None)
    private long view23;

    /**
     * Hourly click counters follow the same pattern as the views, from click_00 to click_23, also
     * with Encode.None.
     */
    @Column(columnFamily = "T", qualifier = "click_00", encode = Encode.None)
    private long click00;
    @Column(columnFamily = "T", qualifier = "click_01", encode = Encode.None)
    private long click01;
    @Column(columnFamily = "T", qualifier = "click_02", encode = Encode.None)
    private long click02;
    @Column(columnFamily = "T", qualifier = "click_03", encode = Encode.None)
    private long click03;
    @Column(columnFamily = "T", qualifier = "click_04", encode = Encode.None)
    private long click04;
    @Column(columnFamily = "T", qualifier = "click_05", encode = Encode.None)
    private long click05;
    @Column(columnFamily = "T", qualifier = "click_06", encode = Encode.None)
    private long click06;
    @Column(columnFamily = "T", qualifier = "click_07", encode = Encode.None)
    private long click07;
    @Column(columnFamily = "T", qualifier = "click_08", encode = Encode.None)
    private long click08;
    @Column(columnFamily = "T", qualifier = "click_09", encode = Encode.None)
    private long click09;
    @Column(columnFamily = "T", qualifier = "click_10", encode = Encode.None)
    private long click10;
    @Column(columnFamily = "T", qualifier = "click_11", encode = Encode.None)
    private long click11;
    @Column(columnFamily = "T", qualifier = "click_12", encode = Encode.None)
    private long click12;
    @Column(columnFamily = "T", qualifier = "click_13", encode = Encode.None)
    private long click13;
    @Column(columnFamily = "T", qualifier = "click_14", encode = Encode.None)
    private long click14;
    @Column(columnFamily = "T", qualifier = "click_15", encode = Encode.None)
    private long click15;
    @Column(columnFamily = "T", qualifier = "click_16", encode = Encode.None)
    private long click16;
    @Column(columnFamily = "T", qualifier = "click_17", encode = Encode.None)
    private long click17;
    @Column(columnFamily = "T", qualifier = "click_18", encode = Encode.None)
    private long click18;
    @Column(columnFamily = "T", qualifier = "click_19", encode = Encode.None)
    private long click19;
    @Column(columnFamily = "T", qualifier = "click_20", encode = Encode.None)
    private long click20;
    @Column(columnFamily = "T", qualifier = "click_21", encode = Encode.None)
    private long click21;
    @Column(columnFamily = "T", qualifier = "click_22", encode = Encode.None)
    private long click22;
    /**
     * Last click slot, closing the 48 counters; a new hour or metric needs its own field,
     * annotation, getter, setter and toString line.
     */
    @Column(columnFamily = "T", qualifier = "click_23", encode = Encode.None)
    private long click23;

    /**
     * Leaves id and date null and all 48 counters at 0.
     */
    public ItemRTHour() {

    }

    /**
     * Sets only the date, so the result is a row for that date with a null id and every counter at
     * 0.
     */
    public ItemRTHour(String date) {
        this.date = date;
    }

    public String getId() {
        return id;
    }

    /**
     * No format check is made, so any string, including null, is stored.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Hour accessors are named by a two-digit hour, so hour 7 is getView07 and hour 17 is
     * getView17; there is no indexed access, so totalling a day's views takes all 24 getters.
     */
    public long getView00() {
        return view00;
    }

    /**
     * Setters overwrite the count and accept any long, including negatives; nothing here keeps
     * counters non-negative.
     */
    public void setView00(long view00) {
        this.view00 = view00;
    }

    public long getView01() {
        return view01;
    }

    public void setView01(long view01) {
        this.view01 = view01;
    }

    public long getView02() {
        return view02;
    }

    public void setView02(long view02) {
        this.view02 = view02;
    }

    public long getView03() {
        return view03;
    }

    public void setView03(long view03) {
        this.view03 = view03;
    }

    public long getView04() {
        return view04;
    }

    public void setView04(long view04) {
        this.view04 = view04;
    }

    public long getView05() {
        return view05;
    }

    public void setView05(long view05) {
        this.view05 = view05;
    }

    public long getView06() {
        return view06;
    }

    public void setView06(long view06) {
        this.view06 = view06;
    }

    public long getView07() {
        return view07;
    }

    public void setView07(long view07) {
        this.view07 = view07;
    }

    public long getView08() {
        return view08;
    }

    public void setView08(long view08) {
        this.view08 = view08;
    }

    public long getView09() {
        return view09;
    }

    public void setView09(long view09) {
        this.view09 = view09;
    }

    public long getView10() {
        return view10;
    }

    public void setView10(long view10) {
        this.view10 = view10;
    }

    public long getView11() {
        return view11;
    }

    public void setView11(long view11) {
        this.view11 = view11;
    }

    public long getView12() {
        return view12;
    }

    public void setView12(long view12) {
        this.view12 = view12;
    }

    public long getView13() {
        return view13;
    }

    public void setView13(long view13) {
        this.view13 = view13;
    }

    public long getView14() {
        return view14;
    }

    public void setView14(long view14) {
        this.view14 = view14;
    }

    public long getView15() {
        return view15;
    }

    public void setView15(long view15) {
        this.view15 = view15;
    }

    public long getView16() {
        return view16;
    }

    public void setView16(long view16) {
        this.view16 = view16;
    }

    public long getView17() {
        return view17;
    }

    public void setView17(long view17) {
        this.view17 = view17;
    }

    public long getView18() {
        return view18;
    }

    public void setView18(long view18) {
        this.view18 = view18;
    }

    public long getView19() {
        return view19;
    }

    public void setView19(long view19) {
        this.view19 = view19;
    }

    public long getView20() {
        return view20;
    }

    public void setView20(long view20) {
        this.view20 = view20;
    }

    public long getView21() {
        return view21;
    }

    public void setView21(long view21) {
        this.view21 = view21;
    }

    public long getView22() {
        return view22;
    }

    public void setView22(long view22) {
        this.view22 = view22;
    }

    /**
     * Highest view hour; there is no accessor for an hour 24, as the slots stop at 23.
     */
    public long getView23() {
        return view23;
    }

    public void setView23(long view23) {
        this.view23 = view23;
    }

    /**
     * Click accessors mirror the view accessors, so the clicks for hour 9 are read with getClick09
     * and written with setClick09.
     */
    public long getClick00() {
        return click00;
    }

    public void setClick00(long click00) {
        this.click00 = click00;
    }

    public long getClick01() {
        return click01;
    }

    public void setClick01(long click01) {
        this.click01 = click01;
    }

    public long getClick02() {
        return click02;
    }

    public void setClick02(long click02) {
        this.click02 = click02;
    }

    public long getClick03() {
        return click03;
    }

    public void setClick03(long click03) {
        this.click03 = click03;
    }

    public long getClick04() {
        return click04;
    }

    public void setClick04(long click04) {
        this.click04 = click04;
    }

    public long getClick05() {
        return click05;
    }

    public void setClick05(long click05) {
        this.click05 = click05;
    }

    public long getClick06() {
        return click06;
    }

    public void setClick06(long click06) {
        this.click06 = click06;
    }

    public long getClick07() {
        return click07;
    }

    public void setClick07(long click07) {
        this.click07 = click07;
    }

    public long getClick08() {
        return click08;
    }

    public void setClick08(long click08) {
        this.click08 = click08;
    }

    public long getClick09() {
        return click09;
    }

    public void setClick09(long click09) {
        this.click09 = click09;
    }

    public long getClick10() {
        return click10;
    }

    public void setClick10(long click10) {
        this.click10 = click10;
    }

    public long getClick11() {
        return click11;
    }

    public void setClick11(long click11) {
        this.click11 = click11;
    }

    public long getClick12() {
        return click12;
    }

    public void setClick12(long click12) {
        this.click12 = click12;
    }

    public long getClick13() {
        return click13;
    }

    public void setClick13(long click13) {
        this.click13 = click13;
    }

    public long getClick14() {
        return click14;
    }

    public void setClick14(long click14) {
        this.click14 = click14;
    }

    public long getClick15() {
        return click15;
    }

    public void setClick15(long click15) {
        this.click15 = click15;
    }

    public long getClick16() {
        return click16;
    }

    public void setClick16(long click16) {
        this.click16 = click16;
    }

    public long getClick17() {
        return click17;
    }

    public void setClick17(long click17) {
        this.click17 = click17;
    }

    public long getClick18() {
        return click18;
    }

    public void setClick18(long click18) {
        this.click18 = click18;
    }

    public long getClick19() {
        return click19;
    }

    public void setClick19(long click19) {
        this.click19 = click19;
    }

    public long getClick20() {
        return click20;
    }

    public void setClick20(long click20) {
        this.click20 = click20;
    }

    public long getClick21() {
        return click21;
    }

    public void setClick21(long click21) {
        this.click21 = click21;
    }

    public long getClick22() {
        return click22;
    }

    public void setClick22(long click22) {
        this.click22 = click22;
    }

    /**
     * Highest click hour; a day's click total is the sum of getClick00 through getClick23.
     */
    public long getClick23() {
        return click23;
    }

    public void setClick23(long click23) {
        this.click23 = click23;
    }

    @Override
    public String toString() {
        // Opens with the class name and prints id and date first; strings are single-quoted and a
        // null shows as 'null'.
        final StringBuilder sb = new StringBuilder("ItemRTHour{");
        sb.append("id='").append(id).append('\'');
        sb.append(", date='").append(date).append('\'');
        // Counters print in hour order, views 00 to 23 and then clicks 00 to 23, matching field
        // order, so 48 counter entries follow the date.
        sb.append(", view00=").append(view00);
        sb.append(", view01=").append(view01);
        sb.append(", view02=").append(view02);
        sb.append(", view03=").append(view03);
        sb.append(", view04=").append(view04);
        sb.append(", view05=").append(view05);
        sb.append(", view06=").append(view06);
        sb.append(", view07=").append(view07);
        sb.append(", view08=").append(view08);
        sb.append(", view09=").append(view09);
        sb.append(", view10=").append(view10);
        sb.append(", view11=").append(view11);
        sb.append(", view12=").append(view12);
        sb.append(", view13=").append(view13);
        sb.append(", view14=").append(view14);
        sb.append(", view15=").append(view15);
        sb.append(", view16=").append(view16);
        sb.append(", view17=").append(view17);
        sb.append(", view18=").append(view18);
        sb.append(", view19=").append(view19);
        sb.append(", view20=").append(view20);
        sb.append(", view21=").append(view21);
        sb.append(", view22=").append(view22);
        sb.append(", view23=").append(view23);
        sb.append(", click00=").append(click00);
        sb.append(", click01=").append(click01);
        sb.append(", click02=").append(click02);
        sb.append(", click03=").append(click03);
        sb.append(", click04=").append(click04);
        sb.append(", click05=").append(click05);
        sb.append(", click06=").append(click06);
        sb.append(", click07=").append(click07);
        sb.append(", click08=").append(click08);
        sb.append(", click09=").append(click09);
        sb.append(", click10=").append(click10);
        sb.append(", click11=").append(click11);
        sb.append(", click12=").append(click12);
        sb.append(", click13=").append(click13);
        sb.append(", click14=").append(click14);
        sb.append(", click15=").append(click15);
        sb.append(", click16=").append(click16);
        sb.append(", click17=").append(click17);
        sb.append(", click18=").append(click18);
        sb.append(", click19=").append(click19);
        sb.append(", click20=").append(click20);
        sb.append(", click21=").append(click21);
        sb.append(", click22=").append(click22);
        sb.append(", click23=").append(click23);
        // The closing brace ends the text, so a field added to the class needs its own append
        // above this line to appear.
        sb.append('}');
        return sb.toString();
    }
}
