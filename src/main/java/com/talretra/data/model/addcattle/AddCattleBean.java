package com.talretra.data.model.addcattle;

/**
 * Reply of api/society/cattle/add and of a delete. The screens only need that it came.
 */
public class AddCattleBean {
}
