/*
 * Holds a parsed server reply. The success state and message come from BaseResponse, and the
 * caller fills in the task list, the single task and the group ids through the setters after
 * parsing.
 */
package com.galrotix.cloudmobilenew.response;

import com.galrotix.cloudmobilenew.bean.Task;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目任务结果：任务列表（/project/getTasks）及其分组ID，或单个任务详情（/project/getTasksById）。
 */
public class ApproverDataManager extends BaseResponse {

    private List<String> groupIds;
    private List<Task> tasks;
    private Task task;

    /**
     * Reads the array's entries as strings; a missing array gives an empty list.
     */
    public static List<String> parseGroupIds(JSONArray array) {
        // The result is never null: a null array gives an empty list. optString turns every entry
        // into text, so [1, "a"] gives ["1", "a"].
        List<String> ids = new ArrayList<String>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                ids.add(array.optString(i));
            }
        }
        return ids;
    }

    public boolean isSuccess() {
        // Returns the same value as getSuccess, under an is-prefixed name.
        return getSuccess();
    }

    public void setGroupIds(List<String> groupIds) {
        this.groupIds = groupIds;
    }

    public void setTasks(List<Task> tasks) {
        this.tasks = tasks;
    }

    public List<Task> getTasks() {
        return tasks;
    }

    public void setTask(Task task) {
        this.task = task;
    }

    public Task getTask() {
        return task;
    }
}
