package com.zenlador.main.activity.modular.search.model;

/**
 * description：构造出搜索的基础bean,子类继承
 */

public class BaseItemBean {
    
}
