package com.meldatia.entity;

/**
 * 理财产品列表实体类
 */

public class FinancialProject {

    //年化收益率
    private String annualized_rate;
    //项目状态
    private String status;
 }
