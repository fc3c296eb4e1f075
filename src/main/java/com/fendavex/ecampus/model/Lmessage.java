package com.fendavex.ecampus.model;

/**
 * 公告(JsonParser.ParserNotices的目标类型,无人读取其字段)
 */
public class Lmessage {
}
