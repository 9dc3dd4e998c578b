package com.talretra.data.model.cattledetails;

/**
 * Reply of api/cattle/{id}. No screen asks for it yet.
 */
public class CattleDetailsBean {
}
