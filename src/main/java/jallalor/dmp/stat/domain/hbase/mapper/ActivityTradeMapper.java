/*
 * Row type for one day of an activity's order and payment figures, bound to an HBase table through
 * the cruiser HTable and Column annotations. Each annotated field maps one qualifier in column
 * family T, and all of them use Encode.String. The two conversion-rate strings have no Column
 * annotation and start as NumberKit.percent(0L, 0L). Callers set the rates themselves, and
 * setDefault turns null payment amounts into zero. equals, hashCode and the JSON output all cover
 * the same thirteen fields.
 */
package jallalor.dmp.stat.domain.hbase.mapper;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.Objects;

import ssy.dmp.cruiser.annotation.Column;
import ssy.dmp.cruiser.annotation.HTable;
import ssy.dmp.cruiser.enumeration.Encode;

import jallalor.dmp.util.NumberKit;

/**
 * Table name read by the cruiser mapping.
 */
@HTable(tableName = "hbase_ads_dmp_yydb_item_trd_1d")
public class ActivityTradeMapper {

    /**
     * The stat date is kept as a string and serves as the key in ActivityTradeDataSet.
     */
    @Column(columnFamily = "T", qualifier = "stat_date", encode = Encode.String)
    private String date;                    // 统计日期

    @Column(columnFamily = "T", qualifier = "act_id",   encode = Encode.String)
    private String activityId;              // 活动编号

    /**
     * Count columns are long primitives, so an unset count reads as 0, unlike the BigDecimal
     * amounts, which stay null.
     */
    @Column(columnFamily = "T", qualifier = "create_order_cnt", encode = Encode.String)
    private long createOrderCount;          // 订单创建数

    @Column(columnFamily = "T", qualifier = "paied_order_cnt",  encode = Encode.String)
    private long payOrderCount;             // 支付订单数量

    @Column(columnFamily = "T", qualifier = "user_create_order_uv", encode = Encode.String)
    private long createOrderUserCount;      // 订单创建人数

    @Column(columnFamily = "T", qualifier = "user_create_order_cnt", encode = Encode.String)
    private long userCreateOrderCount;      // 用户创建订单数量

    @Column(columnFamily = "T", qualifier = "sys_create_order_cnt",  encode = Encode.String)
    private long sysCreateOrderCount;       // 系统创建订单数量

    @Column(columnFamily = "T", qualifier = "user_paied_uv",         encode = Encode.String)
    private long payUserCount;              // 订单支付人数

    /**
     * Amounts stay null until a setter or setDefault assigns them.
     */
    @Column(columnFamily = "T", qualifier = "pay_amount",             encode = Encode.String)
    private BigDecimal payAmount;           // 支付金额

    @Column(columnFamily = "T", qualifier = "sys_pay_amount",      encode = Encode.String)
    private BigDecimal sysPayAmount;        // 系统支付金额

    @Column(columnFamily = "T", qualifier = "user_pay_amount",     encode = Encode.String)
    private BigDecimal userPayAmount;       // 用户支付金额

    // 订单转化率
    private String ordersConversionRate = NumberKit.percent(0L, 0L);

    // 用户转化率
    private String userConversionRate = NumberKit.percent(0L, 0L);

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public long getCreateOrderCount() {
        return createOrderCount;
    }

    public void setCreateOrderCount(long createOrderCount) {
        this.createOrderCount = createOrderCount;
    }

    public long getPayOrderCount() {
        return payOrderCount;
    }

    public void setPayOrderCount(long payOrderCount) {
        this.payOrderCount = payOrderCount;
    }

    public long getCreateOrderUserCount() {
        return createOrderUserCount;
    }

    public void setCreateOrderUserCount(long createOrderUserCount) {
        this.createOrderUserCount = createOrderUserCount;
    }

    public long getUserCreateOrderCount() {
        return userCreateOrderCount;
    }

    public void setUserCreateOrderCount(long userCreateOrderCount) {
        this.userCreateOrderCount = userCreateOrderCount;
    }

    public long getSysCreateOrderCount() {
        return sysCreateOrderCount;
    }

    public void setSysCreateOrderCount(long sysCreateOrderCount) {
        this.sysCreateOrderCount = sysCreateOrderCount;
    }

    public long getPayUserCount() {
        return payUserCount;
    }

    public void setPayUserCount(long payUserCount) {
        this.payUserCount = payUserCount;
    }

    public BigDecimal getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(BigDecimal payAmount) {
        this.payAmount = payAmount;
    }

    public BigDecimal getSysPayAmount() {
        return sysPayAmount;
    }

    public void setSysPayAmount(BigDecimal sysPayAmount) {
        this.sysPayAmount = sysPayAmount;
    }

    public BigDecimal getUserPayAmount() {
        return userPayAmount;
    }

    public void setUserPayAmount(BigDecimal userPayAmount) {
        this.userPayAmount = userPayAmount;
    }

    public String getOrdersConversionRate() {
        return ordersConversionRate;
    }

    public void setOrdersConversionRate(String ordersConversionRate) {
        this.ordersConversionRate = ordersConversionRate;
    }

    public String getUserConversionRate() {
        return userConversionRate;
    }

    public void setUserConversionRate(String userConversionRate) {
        this.userConversionRate = userConversionRate;
    }

    /**
     * Only a null amount is replaced, and an existing value is kept. The zero is built from "0",
     * so it has scale 0. BigDecimal.equals compares scale, so this zero is not equal to a zero
     * read with a different scale such as 0.00.
     */
    public void setDefault() {
        if(payAmount == null) {
            payAmount = new BigDecimal("0");
        }
        
        if(sysPayAmount == null) {
            sysPayAmount = new BigDecimal("0");
        }
        
        if(userPayAmount == null) {
            userPayAmount = new BigDecimal("0");
        }
    }

    /**
     * Exact class match, so an instance of a subclass never equals an ActivityTradeMapper.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ActivityTradeMapper that = (ActivityTradeMapper) o;

        // Primitive counts are compared first with !=. The object fields that follow use a
        // null-safe pattern in which two nulls count as equal.
        if (createOrderCount != that.createOrderCount) {
            return false;
        }
        if (payOrderCount != that.payOrderCount) {
            return false;
        }
        if (createOrderUserCount != that.createOrderUserCount) {
            return false;
        }
        if (userCreateOrderCount != that.userCreateOrderCount) {
            return false;
        }
        if (sysCreateOrderCount != that.sysCreateOrderCount) {
            return false;
        }
        if (payUserCount != that.payUserCount) {
            return false;
        }
        if (date != null ? !date.equals(that.date) : that.date != null) {
            return false;
        }
        if (activityId != null ? !activityId.equals(that.activityId) : that.activityId != null) {
            return false;
        }
        // BigDecimal.equals is scale-sensitive, so 1.0 and 1.00 make two rows unequal even though
        // their values match.
        if (payAmount != null ? !payAmount.equals(that.payAmount) : that.payAmount != null) {
            return false;
        }
        if (sysPayAmount != null ? !sysPayAmount.equals(that.sysPayAmount) : that.sysPayAmount != null) {
            return false;
        }
        if (userPayAmount != null ? !userPayAmount.equals(that.userPayAmount) : that.userPayAmount != null) {
            return false;
        }
        if (ordersConversionRate != null ? !ordersConversionRate.equals(that.ordersConversionRate) : that.ordersConversionRate != null) {
            return false;
        }
        // The last field decides the result once every earlier field has matched.
        return userConversionRate != null ? userConversionRate.equals(that.userConversionRate) : that.userConversionRate == null;

    }

    /**
     * Over the same fields as equals, so equal mappers hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hash(date, activityId, createOrderCount, payOrderCount, createOrderUserCount, userCreateOrderCount,
                sysCreateOrderCount, payUserCount, payAmount, sysPayAmount, userPayAmount, ordersConversionRate, userConversionRate);
    }

    /**
     * The text form is the JSON built by toJSONObject, so it changes whenever that method's keys
     * change.
     */
    @Override
    public String toString() {
        return toJSONObject().toString();
    }

    /**
     * Keys are the Java field names, not the HBase qualifiers, so stat_date appears as date and
     * paied_order_cnt as payOrderCount. A null amount is put as null, so callers who want zeros
     * should call setDefault first, as ActivityTradeDataSet.streams does.
     */
    public JSONObject toJSONObject(){
        JSONObject json = new JSONObject();
        json.put("date", date);

        json.put("activityId", activityId);
        json.put("createOrderCount", createOrderCount);
        json.put("payOrderCount", payOrderCount);
        json.put("createOrderUserCount", createOrderUserCount);

        json.put("userCreateOrderCount", userCreateOrderCount);

        json.put("sysCreateOrderCount", sysCreateOrderCount);

        json.put("payUserCount", payUserCount);

        json.put("payAmount", payAmount);

        json.put("sysPayAmount", sysPayAmount);

        json.put("userPayAmount", userPayAmount);

        json.put("ordersConversionRate", ordersConversionRate);

        json.put("userConversionRate", userConversionRate);

        return json;
    }
}
