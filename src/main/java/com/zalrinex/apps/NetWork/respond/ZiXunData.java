package com.zalrinex.apps.NetWork.respond;

import java.util.List;

/**
 * The news list's answer: {"result":[{"title":…,"link":…},…]}.
 */
public class ZiXunData {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /** A news item: a titled row, as a trade result is, with the link of its page. */
    public static class ResultBean extends XiangMuData.ResultBean {
        private String link;

        public String getLink() {
            return link;
        }
    }
}
