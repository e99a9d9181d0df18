/*
 * JPA record of one stored file: its name, creator, creation time, a status string, the path of
 * its bytes on this server and the id of its version on the document server.
 */
package com.x.yozofile.core.entity;

import com.x.base.core.entity.JpaObject;
import com.x.base.core.project.annotation.FieldDescribe;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
public class YOZOFile extends JpaObject {

	@Id
	@FieldDescribe("文件id")
	private String id;

	@FieldDescribe("文件名")
	private String name;

	@FieldDescribe("创建者")
	private String creator;

	@FieldDescribe("创建时间")
	@Temporal(TemporalType.TIMESTAMP)
	private Date createTime;

	/**
	 * Holds normal or softdelete; new objects start as normal.
	 */
	@FieldDescribe("文件状态(normal|softdelete)")
	private String deleted = "normal";

	@FieldDescribe("文件在本服务器上的存储路径")
	private String downloadurl;

	@FieldDescribe("文件版本在文档服务器上的id")
	private String version;

	public String getName() {
		return name;
	}

	public String getDownloadurl() {
		return downloadurl;
	}

	public String getVersion() {
		return version;
	}
}
