package com.lanmevio.XtYlpt.activity.adapter;

/**
 * 分类适配器：MiniBrowser 只声明了此类型的字段，未曾使用
 */
public class CateAdapter {
}
