/*
 * Streams the content of one YOZOFileVersion record as a downloadable file, in the same way the
 * main file is served. The record is found by id and its bytes are read through DocumentManager
 * from the path stored in downloadurl. Those bytes are wrapped in a Wo whose headers come from the
 * record's name. An id with no matching version is logged and answered with an empty result.
 */
package com.x.yozofile.assemble.control.jaxrs.yozo;

import com.x.base.core.container.EntityManagerContainer;
import com.x.base.core.container.factory.EntityManagerContainerFactory;
import com.x.base.core.project.gson.GsonPropertyObject;
import com.x.base.core.project.http.ActionResult;
import com.x.base.core.project.http.EffectivePerson;
import com.x.base.core.project.jaxrs.WoFile;
import com.x.base.core.project.logger.Logger;
import com.x.base.core.project.logger.LoggerFactory;
import com.x.yozofile.assemble.control.jaxrs.yozo.utility.DocumentManager;
import com.x.yozofile.core.entity.YOZOFileVersion;

import javax.persistence.EntityManager;
import javax.servlet.http.HttpServletRequest;

public class ActionGetFileVersion extends BaseAction {

	private static Logger logger = LoggerFactory.getLogger(ActionGetFileVersion.class);

	ActionResult<Wo> execute( HttpServletRequest request,EffectivePerson effectivePerson, String id ) throws Exception {
		try (EntityManagerContainer emc = EntityManagerContainerFactory.instance().create()) {
			ActionResult<Wo> result = new ActionResult<>();
			EntityManager em = emc.get(YOZOFileVersion.class);
			YOZOFileVersion record = em.find(YOZOFileVersion.class, id);
			Wo wo = null;
			String fileName = "";
			if (record != null) {
				String serverPath = record.getDownloadurl();
				// The whole file is held in memory as a single byte array before the response is
				// built, so its size is bounded by the available heap.
				byte[] bt = DocumentManager.readFileToByteArray( serverPath );
				fileName = record.getName();
				wo = new Wo(bt, this.contentType(true, fileName),
						this.contentDisposition(true, fileName));
				result.setData(wo);
			} else {
				logger.info("没有找到id=" + id);
			}
			return result;
		}
	}
	public static class Wo extends WoFile {
		public Wo(byte[] bytes, String contentType,
				String contentDisposition) {
			super(bytes, contentType, contentDisposition);
		}
	}

	public static class Wi extends GsonPropertyObject {

	}
}
