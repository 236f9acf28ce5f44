/*
 * Holds a project's settings and role assignments, built from a JSON object by fromJson. Each key
 * is copied only if present, so absent keys leave null, 0 or false. Keys holding id arrays become
 * fresh String lists, and the company library is built by Library.fromJson from a nested object.
 * Only id has a getter; every other field is written through a setter.
 */
package com.galrotix.cloudmobilenew.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * No explicit serialVersionUID, so the JVM derives one from the class shape; any change to the
 * field set changes it.
 */
public class ProjectInfo implements Serializable{
    private String id;//项目id
    private String projectName;//项目名称
    private String projectDesc;//项目描述
    private String startDate;//项目计划开始时间
    private String endDate;//项目计划结束时间
    /**
     * Serializing a ProjectInfo also serializes the Library instance held here, so that instance
     * must itself be serializable at run time.
     */
    private Library companyLibrary;

    private int projectStatus;
    private String projectOwnerId;//项目负责人ID

    private boolean allowMemberView;//是否允许项目参与人查看项目信息
    private boolean allowViewer;//启用项目浏览者角色
    private boolean allowProgressViewer;//是否项目允许进度浏览者查看
    private List<String> memberGroupIds;//项目参与人组ID
    private List<String> viewers;//项目浏览者,用户ID
    private List<String> viewerGroupIds;//项目浏览者所在岗位组ID
    private List<String> progressViewers;//进度浏览者,用户ID
    private List<String> progressViewerGroupIds;//进度浏览者所在岗位组ID
    private String verifyUserId;//默认审核人
    private List<String> verifyUserIds;//已指定审核人
    private List<String> verifyGroupIds;//可选审核人组
    private String disGroupId;//项目组群讨论组ID
    private boolean participate;//当前登录用户是否为项目参与人

    /**
     * Reads each key only after has() confirms it, so the opt defaults (empty string, 0, false)
     * apply only to values that are present but cannot be converted. The object must not be null.
     * Example: {"id":"p1","allowViewer":true} sets id and allowViewer and leaves every list field
     * null.
     */
    public static ProjectInfo fromJson(JSONObject object){
        ProjectInfo projectInfo = new ProjectInfo();
        if(object.has("id")){
            projectInfo.setId(object.optString("id"));
        }
        if(object.has("projectName")){
            projectInfo.setProjectName(object.optString("projectName"));
        }
        if(object.has("projectDesc")){
            projectInfo.setProjectDesc(object.optString("projectDesc"));
        }
        if(object.has("startDate")){
            projectInfo.setStartDate(object.optString("startDate"));
        }
        if(object.has("endDate")){
            projectInfo.setEndDate(object.optString("endDate"));
        }
        // optJSONObject yields null when the value is not a JSON object, and that result is passed
        // to Library.fromJson unchanged.
        if(object.has("companyLibrary")){
            projectInfo.setCompanyLibrary(Library.fromJson(object.optJSONObject("companyLibrary")));
        }
        // optInt converts numeric strings as well; an unconvertible value reads as 0.
        if(object.has("projectStatus")){
            projectInfo.setProjectStatus(object.optInt("projectStatus"));
        }
        if(object.has("projectOwnerId")){
            projectInfo.setProjectOwnerId(object.optString("projectOwnerId"));
        }
        if(object.has("allowMemberView")){
            projectInfo.setAllowMemberView(object.optBoolean("allowMemberView"));
        }
        if(object.has("allowViewer")){
            projectInfo.setAllowViewer(object.optBoolean("allowViewer"));
        }
        if(object.has("allowProgressViewer")){
            projectInfo.setAllowProgressViewer(object.optBoolean("allowProgressViewer"));
        }
        // A present key always yields a non-null list. It stays empty when optString renders the
        // value as the text "null"; otherwise each element is copied as a string, so ["g1","g2"]
        // gives [g1, g2]. An absent key leaves the field null.
        if(object.has("memberGroupIds")){
            List<String> memberGroupIds = new ArrayList<>();
            if (!"null".equals(object.optString("memberGroupIds"))) {
                // Past the "null" test the value must be a JSON array; the array is fetched again
                // for the bound and for every element.
                for (int i = 0; i < object.optJSONArray("memberGroupIds").length(); i++) {
                    memberGroupIds.add(object.optJSONArray("memberGroupIds").optString(i));
                }
            }
            projectInfo.setMemberGroupIds(memberGroupIds);
        }
        // Same list handling as memberGroupIds.
        if(object.has("viewers")){
            List<String> viewers = new ArrayList<>();
            if (!"null".equals(object.optString("viewers"))) {
                for (int i = 0; i < object.optJSONArray("viewers").length(); i++) {
                    viewers.add(object.optJSONArray("viewers").optString(i));
                }
            }
            projectInfo.setViewers(viewers);
        }
        // Same list handling as memberGroupIds.
        if(object.has("viewerGroupIds")){
            List<String> viewerGroupIds = new ArrayList<>();
            if (!"null".equals(object.optString("viewerGroupIds"))) {
                for (int i = 0; i < object.optJSONArray("viewerGroupIds").length(); i++) {
                    viewerGroupIds.add(object.optJSONArray("viewerGroupIds").optString(i));
                }
            }
            projectInfo.setViewerGroupIds(viewerGroupIds);
        }
        // Same list handling as memberGroupIds.
        if(object.has("progressViewers")){
            List<String> progressViewers = new ArrayList<>();
            if (!"null".equals(object.optString("progressViewers"))) {
                for (int i = 0; i < object.optJSONArray("progressViewers").length(); i++) {
                    progressViewers.add(object.optJSONArray("progressViewers").optString(i));
                }
            }
            projectInfo.setProgressViewers(progressViewers);
        }
        // Same list handling as memberGroupIds.
        if(object.has("progressViewerGroupIds")){
            List<String> progressViewerGroupIds = new ArrayList<>();
            if (!"null".equals(object.optString("progressViewerGroupIds"))) {
                for (int i = 0; i < object.optJSONArray("progressViewerGroupIds").length(); i++) {
                    progressViewerGroupIds.add(object.optJSONArray("progressViewerGroupIds").optString(i));
                }
            }
            projectInfo.setProgressViewerGroupIds(progressViewerGroupIds);
        }
        if(object.has("verifyUserId")){
            projectInfo.setVerifyUserId(object.optString("verifyUserId"));
        }
        // Same list handling as memberGroupIds. It is independent of verifyUserId, so either one
        // can be set without the other.
        if(object.has("verifyUserIds")){
            List<String> verifyUserIds = new ArrayList<>();
            if (!"null".equals(object.optString("verifyUserIds"))) {
                for (int i = 0; i < object.optJSONArray("verifyUserIds").length(); i++) {
                    verifyUserIds.add(object.optJSONArray("verifyUserIds").optString(i));
                }
            }
            projectInfo.setVerifyUserIds(verifyUserIds);
        }
        // Same list handling as memberGroupIds.
        if(object.has("verifyGroupIds")){
            List<String> verifyGroupIds = new ArrayList<>();
            if (!"null".equals(object.optString("verifyGroupIds"))) {
                for (int i = 0; i < object.optJSONArray("verifyGroupIds").length(); i++) {
                    verifyGroupIds.add(object.optJSONArray("verifyGroupIds").optString(i));
                }
            }
            projectInfo.setVerifyGroupIds(verifyGroupIds);
        }
        if(object.has("disGroupId")){
            projectInfo.setDisGroupId(object.optString("disGroupId"));
        }
        if(object.has("participate")){
            projectInfo.setParticipate(object.optBoolean("participate"));
        }
        return projectInfo;
    }

    public String getId() {
        return id;
    }

    public void setProjectStatus(int projectStatus) {
        this.projectStatus = projectStatus;
    }

    public void setCompanyLibrary(Library companyLibrary) {
        this.companyLibrary = companyLibrary;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Stores the list reference itself; the other list setters behave the same way.
     */
    public void setMemberGroupIds(List<String> memberGroupIds) {
        this.memberGroupIds = memberGroupIds;
    }

    public void setAllowMemberView(boolean allowMemberView) {
        this.allowMemberView = allowMemberView;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setViewers(List<String> viewers) {
        this.viewers = viewers;
    }

    public void setAllowViewer(boolean allowViewer) {
        this.allowViewer = allowViewer;
    }

    public void setProjectDesc(String projectDesc) {
        this.projectDesc = projectDesc;
    }

    public void setViewerGroupIds(List<String> viewerGroupIds) {
        this.viewerGroupIds = viewerGroupIds;
    }

    public void setAllowProgressViewer(boolean allowProgressViewer) {
        this.allowProgressViewer = allowProgressViewer;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setProgressViewers(List<String> progressViewers) {
        this.progressViewers = progressViewers;
    }

    public void setParticipate(boolean participate) {
        this.participate = participate;
    }

    public void setProgressViewerGroupIds(List<String> progressViewerGroupIds) {
        this.progressViewerGroupIds = progressViewerGroupIds;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setProjectOwnerId(String projectOwnerId) {
        this.projectOwnerId = projectOwnerId;
    }

    public void setVerifyUserIds(List<String> verifyUserIds) {
        this.verifyUserIds = verifyUserIds;
    }

    public void setVerifyUserId(String verifyUserId) {
        this.verifyUserId = verifyUserId;
    }

    public void setVerifyGroupIds(List<String> verifyGroupIds) {
        this.verifyGroupIds = verifyGroupIds;
    }

    public void setDisGroupId(String disGroupId) {
        this.disGroupId = disGroupId;
    }
}
