/*
 * JPA record of one saved version of a file, linked to its YOZOFile by fileId, with its own name
 * and the path of its bytes on this server.
 */
package com.x.yozofile.core.entity;

import com.x.base.core.entity.JpaObject;
import com.x.base.core.project.annotation.FieldDescribe;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity
public class YOZOFileVersion extends JpaObject {

	@Id
	@FieldDescribe("版本id")
	private String id;

	@FieldDescribe("所属文件id")
	private String fileId;

	@FieldDescribe("文件名")
	private String name;

	@FieldDescribe("文件在本服务器上的存储路径")
	private String downloadurl;

	public String getName() {
		return name;
	}

	public String getDownloadurl() {
		return downloadurl;
	}
}
