package com.elmetia.response.model;

import com.elmetia.model.JsonModel;

/**
 * 通用的返回结果
 */
public interface ResultModel extends JsonModel{

	
}
