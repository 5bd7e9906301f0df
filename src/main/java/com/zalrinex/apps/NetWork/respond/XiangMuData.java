/*
 * Holds a parsed trade search answer: a list of results, each carrying only a title, read through
 * getters.
 */
package com.zalrinex.apps.NetWork.respond;

import java.util.List;

/**
 * The trade search's answer: {"result":[{"title":…},…]}.
 */
public class XiangMuData {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
