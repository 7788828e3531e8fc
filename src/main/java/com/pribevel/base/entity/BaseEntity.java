package com.pribevel.base.entity;

import java.io.Serializable;

import org.json.JSONObject;

/** 
 * 抽象类，用于生明所有的转化类型的接口( Data Transfer Object router interface) 
 */  
public abstract class BaseEntity<T> implements Serializable{  
      
    /**
     * A fixed id keeps serialized data of this class readable while its fields stay unchanged.
     */
    private static final long serialVersionUID = 123124151231561L;  
      
    /** 
     * JSON 转化成对象
     * @param data 数据 
     */  
    public abstract T toJavaBean(JSONObject data) throws Exception;  
  
}
