/*
 * Enum of fixed date patterns, each holding a ThreadLocal SimpleDateFormat so every thread lazily
 * gets its own formatter, since a SimpleDateFormat is not safe to share across threads. Callers
 * pick a constant and call format or parse, which both delegate to the calling thread's instance.
 */
package jallalor.dmp.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@Deprecated
public enum DateFormater {
    yyyy_MM_dd__HHmmss(new ThreadLocal<SimpleDateFormat>(){
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }}),
    /**
     * The single S prints milliseconds without zero padding, so 7 ms appears as :7.
     */
    yyyy_MM_dd__HHmmssS(new ThreadLocal<SimpleDateFormat>(){
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:S");
        }}),
    yyyy_MM_dd__HHmm(new ThreadLocal<SimpleDateFormat>(){
      @Override
      protected SimpleDateFormat initialValue() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm");
      }}),
    yyyy_MM_dd(new ThreadLocal<SimpleDateFormat>(){
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }}),
    yyyy_MM(new ThreadLocal<SimpleDateFormat>(){
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM");
        }}),
    /**
     * MMyueddri, yyyynianMMyueddri and ddri contain non-ASCII literal characters that
     * SimpleDateFormat copies into output and expects in input.
     */
    MMyueddri(new ThreadLocal<SimpleDateFormat>(){
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("MM月dd日");
        }}),
    yyyynianMMyueddri(new ThreadLocal<SimpleDateFormat>(){
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy年MM月dd日");
        }}),
    yyyy(new ThreadLocal<SimpleDateFormat>(){
      @Override
      protected SimpleDateFormat initialValue() {
        return new SimpleDateFormat("yyyy");
      }}),
    ddri(new ThreadLocal<SimpleDateFormat>(){
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("dd日");
        }}),
    yyyyMM(new ThreadLocal<SimpleDateFormat>(){
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyyMM");
        }}),
    yyyyMMdd(new ThreadLocal<SimpleDateFormat>(){
      @Override
      protected SimpleDateFormat initialValue() {
        return new SimpleDateFormat("yyyyMMdd");
      }}),
    yyyyMMddHH(new ThreadLocal<SimpleDateFormat>(){
      @Override
      protected SimpleDateFormat initialValue() {
        return new SimpleDateFormat("yyyyMMddHH");
      }}),
    yyyyMMddHHmm(new ThreadLocal<SimpleDateFormat>(){
      @Override
      protected SimpleDateFormat initialValue() {
        return new SimpleDateFormat("yyyyMMddHHmm");
      }}),
    MMdd(new ThreadLocal<SimpleDateFormat>(){
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("MMdd");
        }}),
    HHmm(new ThreadLocal<SimpleDateFormat>(){
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("HH:mm");
        }}),
    /**
     * Only this constant fixes a locale, so its am/pm marker is English whatever the default
     * locale; all the others use the default locale.
     */
    HHmm_a(new ThreadLocal<SimpleDateFormat>(){
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("HH:mm a", Locale.ENGLISH);
        }});

    /**
     * Shared by all threads; only the formatter instances it hands out are per thread.
     */
    private ThreadLocal<SimpleDateFormat> holder;

    private DateFormater(ThreadLocal<SimpleDateFormat> threadLocalHolder) {
        holder = threadLocalHolder;
    }

    /**
     * Uses the calling thread's instance, created on that thread's first use of this constant.
     */
    public String format(Date date) {
        return holder.get().format(date);
    }

    /**
     * Throws ParseException when the start of the text does not match; trailing text after a match
     * may be ignored.
     */
    public Date parse(String date) throws ParseException {
        return holder.get().parse(date);
    }


    /**
     * Prints the current time with the millisecond pattern.
     */
    public static void main(String[] args){
        System.out.println(yyyy_MM_dd__HHmmssS.format(new Date(System.currentTimeMillis())));
    }
}
