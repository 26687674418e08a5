/*
 * Parses one page of a list response: the total, time, cursors and game id, plus the array under
 * listKey, each element turned into a fresh itemClass instance through its fromJSON. Callers build
 * it with the array key and item class, then pass the page object to fromJSON; items is replaced
 * on every non-null parse.
 */
package com.elmetia.model;

import com.lanvotec.util.KTLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分页列表
 * 
 *
 */
public class Paginator implements JsonModel {

    /**
     * Must implement JsonModel and have an accessible no-argument constructor; otherwise no items
     * are produced.
     */
    public Class itemClass;

    public ArrayList<JsonModel> items;

    public String listKey;

    /** 总数 */
    public int total;
    
    /** 前一组查询的游标 */
    public int previousCursor;

    /** 下一组查询的游标 */
    public int nextCursor;
    
    /** 前一组查询的游标 */
    public String previousCursorStr;

    /** 下一组查询的游标 */
    public String nextCursorStr;

    public long time;
    
    public String gameId;

    public Paginator(String key, Class c) {
        this.listKey = key;
        this.itemClass = c;
    }

    /**
     * Static, so it holds the page object from whichever instance parsed last.
     */
    private static JSONObject lastJson = null;

    @Override
    public void fromJSON(JSONObject jsonObj, String originalJson) {
        // Stays 0 when the listKey array is missing, which gives an empty but non-null items list.
        int len = 0;
        if (jsonObj != null) {
            lastJson = jsonObj;
            total = jsonObj.optInt("total");
            time = jsonObj.optLong("time");
            previousCursor = jsonObj.optInt("previous_cursor");
            nextCursor = jsonObj.optInt("next_cursor");
            previousCursorStr = jsonObj.optString("previous_cursor_str");
            nextCursorStr = jsonObj.optString("next_cursor_str");
            gameId = jsonObj.optString("game_id");
            JSONArray array = jsonObj.optJSONArray(listKey);
            if (array != null) {
                len = array.length();
            }

            items = new ArrayList<JsonModel>();
            for (int i = 0; i < len; i++) {
                if (itemClass != null && JsonModel.class.isAssignableFrom(itemClass)) {
                    try {
                        // A null element is passed on as null, and each model must handle that
                        // itself. The page's raw text is not the element's, so none is passed.
                        JsonModel model = (JsonModel) itemClass.newInstance();
                        model.fromJSON(array.optJSONObject(i), null);
                        // An element whose class fails to instantiate is logged and skipped, so
                        // with 3 elements and one failure items holds 2; exceptions thrown by the
                        // model's own fromJSON are not caught here.
                        items.add(model);
                    } catch (InstantiationException e) {
                        KTLog.d("KTPaginator", "", e);
                    } catch (IllegalAccessException e) {
                        KTLog.d("KTPaginator", "", e);
                    }
                }
            }
        }
    }

    public long getTime() {
        return time;
    }

    public ArrayList<JsonModel> getItems() {
        return items;
    }

    public int getTotal(){
    	return total;
    }
    
    public void setTotal(int total){
        this.total = total;
    }

    /**
     * Gives 0 until a non-null page has been parsed, since items starts out null.
     */
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
