package com.gitlab.fenteto.crp.transunion.converter.tuef.response.model;

import java.util.List;

/**
 * <p>
 * <h5 class="en">Outermost class for TUEF Response Format, using the ArrayList as collection</h5>
 * <h5 class="zh">用作集合的TUEF前端响应格式最外层类</h5>
 *
 */

public class TUEFRespFile11 extends TUEFRespFile<TUEFResponse11> {

    private static final long serialVersionUID = 1L;

    public TUEFRespFile11(final List<TUEFResponse11> tuefRespList) {
        // Copies the given elements in order. A null list throws NullPointerException.
        addAll(tuefRespList);
    }

}
