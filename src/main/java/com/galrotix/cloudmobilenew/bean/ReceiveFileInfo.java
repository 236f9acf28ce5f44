/*
 * Holds one received-file record with plain getters and setters, and renders itself as JSON-like
 * text. toString uses reflection: it lists every field declared in the runtime class, reads each
 * value through a getter named from the field name, and writes each pair except ufkvList as quoted
 * text. ufkvList is then appended separately as an array built from its elements' own toString
 * results.
 */
package com.galrotix.cloudmobilenew.bean;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReceiveFileInfo implements Serializable {
    /**
     * Fixing serialVersionUID keeps serialized instances readable after compatible class changes.
     * Because it is a declared static field, toString lists it too.
     */
    private static final long serialVersionUID = 146446546445646L;
    /**
     * 外链id
     */
    private String outerLinkId;
    /**
     * 外链类型
     */
    private int linkType;
    /**
     * 文件（夹）id
     */
    private String fileId;
    /**
     * 文件（夹）名字
     */
    private String fileName;
    /**
     * 文件类型
     */
    private String fileType;
    /**
     *  文件大小
     */
    private int fileSize;
    /**
     * 分享链接中携带的规则集合
     */
    private List<KeyValue2> ufkvList;
    /**
     *  发布链接的组织id
     */
    private String sourceId;
    /**
     * 发布链接的组织名字
     */
    private String sourceName;
    /**
     * 接收文件夹id
     */
    private String targetId;
    /**
     * 接收文件夹名字
     */
    private String targetName;
    /**
     * 规则口令类型
     */
    private String uploadPassWdType;
    /**
     * 规则拥有者类型
     */
    private String ownerType;
    /**
     * 接收记录主键id
     */
    private String id;
    /**
     * 发布文件夹父id
     */
    private String fftRelationId;
    /**
     * 目标路径id
     */
    private String targetFileId;
    /**
     * 目标路径名字
     */
    private String targetParentName;
    /**
     * 目标路径父id
     */
    private String targetParentId;
    /**
     *  外链文件夹id
     */
    private String enterFFTId;
    /**
     * 将外链转化为分享id
     */
    private String targetShareId;

    /**
     * 讨论文件id、索取文件id
     */
    private String discussId;
    /**
     * 接收时间
     */
    private String receiveTime;
    /**
     * 接收类型
     */
    private String receiveType;
    /**
     * 接收状态
     */
    private int status;
    /**
     * 文件在本地的存储路径
     */
    private String path;

    /**
     * 文件列表中的选中标志
     */
    private boolean isSelect;


    /**
     * Calls the public no-argument getter named after the field on o and returns its result. Any
     * exception, including a missing getter, is swallowed and yields null. For example,
     * serialVersionUID would need getSerialVersionUID and isSelect would need getIsSelect; neither
     * exists, so both values come back null.
     */
    private Object getFieldValueByName(String fieldName, Object o) {
        Object value = null;
        try {
            // Only the first character is upper-cased and the rest keeps its case, so
            // "fftRelationId" becomes getFftRelationId.
            String firstLetter = fieldName.substring(0, 1).toUpperCase();  //获取第一个字母，并转换为大写
            String getter = "get" + firstLetter + fieldName.substring(1);  //获得属性对应的get方法名称

            // getMethod finds only public methods, inherited ones included; a private getter is
            // not found and the value stays null.
            Method method = o.getClass().getMethod(getter);  //获取方法对象
            value = method.invoke(o);     //调用方法对象
        } catch (Exception e) {

        }

        return value;
    }

    /**
     * Returns one map per field declared directly in o's runtime class; superclass fields are left
     * out and static fields are included. Each map holds "type" from Class.toString (for example
     * "class java.lang.String" or "int"), "name", and "value" from getFieldValueByName. The order
     * follows getDeclaredFields, which the JVM does not guarantee.
     */
    private List<Map<String, Object>> getFiledsInfo(Object o) {
        Field[] fields = o.getClass().getDeclaredFields();
        String[] fieldNames = new String[fields.length];
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Map<String, Object> infoMap = null;
        for (int i = 0; i < fields.length; i++) {
            infoMap = new HashMap<String, Object>();
            infoMap.put("type", fields[i].getType().toString());
            infoMap.put("name", fields[i].getName());
            infoMap.put("value", getFieldValueByName(fields[i].getName(), o));
            list.add(infoMap);
        }
        return list;
    }

    public String getDiscussId() {
        return discussId;
    }

    public String getEnterFFTId() {
        return enterFFTId;
    }

    public String getFftRelationId() {
        return fftRelationId;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public int getFileSize() {
        return fileSize;
    }

    public String getFileType() {
        return fileType;
    }

    public String getId() {
        return id;
    }

    public int getLinkType() {
        return linkType;
    }

    public String getOuterLinkId() {
        return outerLinkId;
    }

    public String getOwnerType() {
        return ownerType;
    }

    public String getPath() {
        return path;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public String getReceiveType() {
        return receiveType;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public int getStatus() {
        return status;
    }

    public String getTargetFileId() {
        return targetFileId;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTargetName() {
        return targetName;
    }

    public String getTargetParentId() {
        return targetParentId;
    }

    public String getTargetParentName() {
        return targetParentName;
    }

    public String getTargetShareId() {
        return targetShareId;
    }

    public List<KeyValue2> getUfkvList() {
        return ufkvList;
    }

    public String getUploadPassWdType() {
        return uploadPassWdType;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setDiscussId(String discussId) {
        this.discussId = discussId;
    }

    public void setEnterFFTId(String enterFFTId) {
        this.enterFFTId = enterFFTId;
    }

    public void setFftRelationId(String fftRelationId) {
        this.fftRelationId = fftRelationId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public void setOuterLinkId(String outerLinkId) {
        this.outerLinkId = outerLinkId;
    }

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public void setReceiveType(String receiveType) {
        this.receiveType = receiveType;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTargetFileId(String targetFileId) {
        this.targetFileId = targetFileId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public void setTargetParentId(String targetParentId) {
        this.targetParentId = targetParentId;
    }

    public void setTargetParentName(String targetParentName) {
        this.targetParentName = targetParentName;
    }

    public void setTargetShareId(String targetShareId) {
        this.targetShareId = targetShareId;
    }

    public void setUfkvList(List<KeyValue2> ufkvList) {
        this.ufkvList = ufkvList;
    }

    public void setUploadPassWdType(String uploadPassWdType) {
        this.uploadPassWdType = uploadPassWdType;
    }

    @Override
    public String toString() {
        // Every value is wrapped in quotes, so numbers and nulls appear as text: fileSize 12 gives
        // "fileSize":"12" and an unset fileName gives "fileName":"null".
        StringBuffer buffer = new StringBuffer();
        buffer.append("{");
        List<Map<String, Object>> list = getFiledsInfo(this);
        for (int i = 0; i < list.size(); i++) {
            if (!"ufkvList".equals(list.get(i).get("name"))) {
                buffer.append("\"").append(list.get(i).get("name")).append("\"");
                buffer.append(":");
                buffer.append("\"").append(list.get(i).get("value")).append("\"");
                // The comma test uses the index in the full field list. Skipping ufkvList does not
                // shift it, so only the entry at the final index is written without a trailing
                // comma.
                if (i < list.size()-1) {
                    buffer.append(",");
                }

            }
        }

        // A null ufkvList is left out entirely. An empty list gives ,"ufkvList":[], and two
        // elements a and b give ,"ufkvList":[a,b], using each element's own toString.
        if (ufkvList != null) {
            buffer.append(",");
            buffer.append("\"ufkvList\"").append(":");
            buffer.append("[");
            for (int i = 0; i < ufkvList.size(); i++) {
                buffer.append(ufkvList.get(i).toString());
                if (i < ufkvList.size()-1) {
                    buffer.append(",");
                }
            }
            buffer.append("]");
        }
        return buffer.append("}").toString();

    }
}
