/*
 * Reads project JSON into ProjectDetail objects. parse fills one ProjectDetail from a JSON object,
 * including its nested user arrays and member id list, and parseList applies it to each array
 * entry in order. Neither method touches the project or projects fields, which only their setters
 * change.
 */
package com.galrotix.cloudmobilenew.response;

import com.galrotix.cloudmobilenew.bean.ProjectDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProjectParser extends BaseResponse {
    List<ProjectDetail> projects;
    private ProjectDetail project;

    /**
     * Most keys go to setters with unrelated names, such as "projectDesc" to setCode, "startDate"
     * to setDescription and the permission flags to setArchived through setStarred. A value must
     * therefore be read back through the getter that matches the setter used here, not by its key.
     * Missing strings give empty text and missing booleans give false.
     */
    public ProjectDetail parse(JSONObject obj) {
        ProjectDetail file = new ProjectDetail();

        file.setId(obj.optString( "projectId"));

        file.setName(obj.optString( "projectName"));

        file.setCode(obj.optString( "projectDesc"));

        file.setDescription(obj.optString( "startDate"));

        file.setStartDate(obj.optString( "endDate"));

        file.setEndDate(obj.optString( "companyLibId"));

        file.setOwnerId(obj.optString( "libNodeId"));

        file.setStatus(obj.optInt( "projectStatus"));

        file.setCreateTime(obj.optString( "projectOwnerId"));

        file.setUpdateTime(obj.optString( "projectOwnerName"));

        file.setCreator(obj.optString( "classesId"));

        file.setModifier(obj.optString( "classesName"));

        file.setRemark(obj.optString( "projectMemberNames"));

        file.setStatusName(obj.optString( "projectProgress"));

        // memberIds is always a non-null list and stays empty unless the key holds a JSON array;
        // for ["a","b"] it becomes [a, b], each entry read with optString.
        List<String> memberIds = new ArrayList<>();
        if (!"null".equals(obj.optString( "memberIds")) && obj.optJSONArray( "memberIds") != null) {
            for (int i = 0; i < obj.optJSONArray( "memberIds").length(); i++) {
                memberIds.add(obj.optJSONArray( "memberIds").optString(i));
            }
        }
        file.setMemberIds(memberIds);

        file.setArchived(obj.optBoolean( "allowMemberView"));

        file.setOpen(obj.optBoolean( "allowViewer"));

        file.setShared(obj.optBoolean( "allowProgressViewer"));

        file.setFinished(obj.optBoolean( "projectOwner"));

        file.setLocked(obj.optBoolean( "projectMember"));

        file.setPinned(obj.optBoolean( "projectViewer"));

        file.setStarred(obj.optBoolean( "projectProgressViewer"));

        file.setTag(obj.optString( "fileTemplates"));

        // The members and viewers arrays are converted by ProjectDetail's own parseUsers, which
        // receives null when the key is absent or not an array.
        file.setMembers(file.parseUsers(obj.optJSONArray( "members")));

        file.setLeader(obj.optString( "memberGroups"));

        file.setViewers(file.parseUsers(obj.optJSONArray( "viewers")));

        file.setAttachmentPath(obj.optString( "viewerGroups"));

        file.setUrl(obj.optString( "progressViewers"));

        file.setIcon(obj.optString( "progressViewerGroups"));

        file.setColor(obj.optString( "verifyUsers"));

        file.setCategory(obj.optString( "verifyGroupIds"));

        file.setType(obj.optString( "verifyUserId"));

        file.setLevel(obj.optString( "verifyShowName"));

        file.setSource(obj.optString( "disGroupId"));

        file.setEditable(obj.optBoolean( "headManager"));

        file.setDeletable(obj.optBoolean( "participate"));

        file.setVisible(obj.optBoolean( "allProjectViewer"));

        return file;
    }

    public List<ProjectDetail> parseList(JSONArray objs) {
        List<ProjectDetail> files = new ArrayList<>();

        // A null or empty array gives an empty list, never null.
        if (objs == null || objs.length() == 0) {
            return files;
        }

        for (int i = 0; i < objs.length(); i++) {
            files.add(parse(objs.optJSONObject(i)));
        }

        return files;
    }

    public void setProject(ProjectDetail project) {
        this.project = project;
    }

    public void setProjects(List<ProjectDetail> projects) {
        this.projects = projects;
    }

    public ProjectDetail getProject() {
        return project;
    }

    public List<ProjectDetail> getProjects() {
        return projects;
    }
}
