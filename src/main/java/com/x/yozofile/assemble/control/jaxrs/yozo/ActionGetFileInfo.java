/*
 * Returns the stored metadata of one YOZOFile record, found by id, without reading any file
 * content. The entity is copied into a Wo through a WrapCopier, so the response is a separate
 * object rather than the managed entity itself. An id with no matching record is logged and yields
 * a result with no data.
 */
package com.x.yozofile.assemble.control.jaxrs.yozo;

import com.x.base.core.container.EntityManagerContainer;
import com.x.base.core.container.factory.EntityManagerContainerFactory;
import com.x.base.core.entity.JpaObject;
import com.x.base.core.project.bean.WrapCopier;
import com.x.base.core.project.bean.WrapCopierFactory;
import com.x.base.core.project.gson.GsonPropertyObject;
import com.x.base.core.project.http.ActionResult;
import com.x.base.core.project.http.EffectivePerson;
import com.x.base.core.project.logger.Logger;
import com.x.base.core.project.logger.LoggerFactory;
import com.x.base.core.project.tools.ListTools;
import com.x.yozofile.core.entity.YOZOFile;

import javax.persistence.EntityManager;
import javax.servlet.http.HttpServletRequest;

public class ActionGetFileInfo extends BaseAction {

	private static Logger logger = LoggerFactory.getLogger(ActionGetFileInfo.class);

	ActionResult<Wo> execute(HttpServletRequest request, EffectivePerson effectivePerson, String id ) throws Exception {
		try (EntityManagerContainer emc = EntityManagerContainerFactory.instance().create()) {
			ActionResult<Wo> result = new ActionResult<>();
			EntityManager em = emc.get(YOZOFile.class);
			YOZOFile record = em.find(YOZOFile.class, id);
			Wo wo = null;
			if (record != null) {
				wo = Wo.copier.copy(record);
				result.setData(wo);
			} else {
				logger.info("没有找到id=" + id);
			}
			return result;
		}
	}
	public static class Wo extends YOZOFile {
        /**
         * Built once for the class; its exclusion list is drawn from JpaObject.FieldsInvisible, so
         * those fields are left out of every copy this action returns.
         */
        static WrapCopier<YOZOFile, Wo> copier = WrapCopierFactory.wo(YOZOFile.class, Wo.class, null,
                ListTools.toList(JpaObject.FieldsInvisible, new String[0]));
	}

	public static class Wi extends GsonPropertyObject {

	}
	
}
