/*
 * Three public ints with no validation, so any combination can be stored.
 */
package com.example.medicineclient.bean;

/**
 * 日期选择框读写的日期。monthOfYears和Calendar.MONTH一样从0开始（0表示1月）
 */
public class DateBean {
    public int years;
    public int monthOfYears;
    public int dayOfMonths;
}
