/*
 * REP_PRIVATE_DATA drives the permission check, and buildUrl adds nothing for UNKNOWTYPE.
 */
package com.alterel.recommend;

public enum RecommendType {
    UNKNOWTYPE, MAINRECOMMEND, FUNCRECOMMEND, REP_PRIVATE_DATA;
}
