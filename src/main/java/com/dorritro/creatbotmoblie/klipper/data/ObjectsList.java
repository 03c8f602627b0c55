/*
 * Gson model whose result lists the printer's object names as strings.
 */
package com.dorritro.creatbotmoblie.klipper.data;

import java.util.List;

/**
 * 初始化打印机时获取的对象列表
 */
public class ObjectsList extends BaseResult {

    public Result result;

    public static class Result {
        public List<String> objects;
    }

}
