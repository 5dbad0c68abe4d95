/*
 * Declares a conversion callback built in stages. In GdtActiveCallbackV2ServiceImpl, preCallBack
 * runs combine, sign, encrypt and buildAttachment in that order to produce the request URL, and
 * callBack sends it. sign must come before encrypt because the signature is encrypted together
 * with the query string.
 */
package jallalor.dmp.feedback.service;

import java.io.UnsupportedEncodingException;

public abstract class GdtActiveCallbackV2Service {


    /*
     * 根据muid和conv_time拼接成特定格式
     */
    public abstract String combine(final String muid,final long convTime) throws UnsupportedEncodingException;

    /*
     * 对传入的queryString签名
     * queryString ---muid=xx&con_time=xx
     */
    public abstract String sign(final String queryString,final String appId,final String signKey) throws UnsupportedEncodingException;

    /*
     * 对queryString 加密处理
     */
    public abstract String encrypt(final String queryString,final String sign,final String encryptKey) throws  UnsupportedEncodingException;


    /*
     * 根据encryptString 构造attachment
     */
    public abstract String buildAttachment(final String appId,
                                           final String encryptString,
                                           final String convType,
                                           final String appType,
                                           final String advertiserId)
                                           throws  UnsupportedEncodingException;



    /*
     * 回调入口函数,返回回调是否成功 成功的情况是 ret 为0 或者 15
     */
    public abstract boolean callBack(final String appId,
                        final String muid,
                        final String appType) ;


    /**
     * Builds the finished callback URL from the current time and per-app configuration without
     * sending it; callBack is the method that performs the request and reports success.
     */
    public abstract String preCallBack(final String appId,
                                    final String muid,
                                    final String appType) throws  UnsupportedEncodingException;



}
