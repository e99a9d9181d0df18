/*
 * Builds the address a client is sent to in order to open one YOZOFile. execute parses the request
 * body into Wi before it opens the entity manager, then finds the file by id and passes the
 * record's version, together with the requested permission, to the inherited getEditViewUrl. The
 * returned string is placed on Wo as redirectUrl. When no record matches the id, the result
 * carries no data.
 */
package com.x.yozofile.assemble.control.jaxrs.yozo;

import com.google.gson.JsonElement;
import com.x.base.core.container.EntityManagerContainer;
import com.x.base.core.container.factory.EntityManagerContainerFactory;
import com.x.base.core.project.annotation.FieldDescribe;
import com.x.base.core.project.gson.GsonPropertyObject;
import com.x.base.core.project.http.ActionResult;
import com.x.base.core.project.http.EffectivePerson;
import com.x.base.core.project.logger.Logger;
import com.x.base.core.project.logger.LoggerFactory;
import com.x.yozofile.core.entity.YOZOFile;

import javax.persistence.EntityManager;
import javax.servlet.http.HttpServletRequest;

public class ActionGetFileUrl extends BaseAction {

	private static Logger logger = LoggerFactory.getLogger(ActionGetFileUrl.class);

	protected ActionResult<Wo> execute( HttpServletRequest request, EffectivePerson effectivePerson, String fileId, JsonElement jsonElement ) throws Exception {
		ActionResult<Wo> result = new ActionResult<>();
		Wi wi = convertToWrapIn(jsonElement, Wi.class);
		try (EntityManagerContainer emc = EntityManagerContainerFactory.instance().create()) {
			EntityManager em = emc.get(YOZOFile.class);
			YOZOFile yozoFile = em.find(YOZOFile.class, fileId);
			Wo wo = new Wo();
			String userId = wi.getUserId();
			
			if( userId == null || userId.equalsIgnoreCase("") ) {
				String distinguishedName = effectivePerson.getDistinguishedName();
				if( distinguishedName.indexOf("@") > -1 ) {
					String[] arrDistinguishedName = distinguishedName.split("@");
					userId = arrDistinguishedName[1];
				}else{
					userId = distinguishedName;
				}
			}
			if( yozoFile != null ){
				
				String permission = wi.getPermission();
				// The record's version, not its id, is what getEditViewUrl receives. The
				// permission is forwarded unchanged, so a value other than write or read reaches
				// that method as it was sent.
				String redirectUrl = getEditViewUrl( yozoFile.getVersion(), permission );
				wo.setRedirectUrl( redirectUrl );
				result.setData(wo);
			}
			return result;
		} 
	}
	
	/**
	 * Attached to the result only when the file exists, so a missing file produces no redirectUrl
	 * at all.
	 */
	public static class Wo extends GsonPropertyObject {
		@FieldDescribe("yozo文件访问url")
		public String redirectUrl;
		public String getRedirectUrl() {
			return redirectUrl;
		}
		public void setRedirectUrl(String redirectUrl) {
			this.redirectUrl = redirectUrl;
		}

	}
	public static class Wi extends GsonPropertyObject {
		@FieldDescribe("用户userId")
		private String userId;
		public String getUserId() {
			return userId;
		}
		
		public void setUserId(String userId) {
			this.userId = userId;
		}
		@FieldDescribe("用户操作权限，write：可编辑，read：预览")
		private String permission;
		
		public String getPermission() {
			return permission;
		}
		
		public void setPermission(String permission) {
			this.permission = permission;
		}
	
	}
}
