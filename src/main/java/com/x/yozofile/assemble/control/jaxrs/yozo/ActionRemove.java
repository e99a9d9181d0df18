/*
 * Deletes a YOZOFile together with its stored content and all of its versions. execute first calls
 * the inherited deleteYOZO with the record's version. Only when that call returns zero does it
 * remove the stored file, then every YOZOFileVersion row and file through delete, and finally the
 * YOZOFile row itself. Failures never reach the caller as exceptions: each one is reported through
 * Wo, with requestStatus set to false and a message.
 */
package com.x.yozofile.assemble.control.jaxrs.yozo;

import com.x.base.core.container.EntityManagerContainer;
import com.x.base.core.container.factory.EntityManagerContainerFactory;
import com.x.base.core.project.gson.GsonPropertyObject;
import com.x.base.core.project.http.ActionResult;
import com.x.base.core.project.http.EffectivePerson;
import com.x.base.core.project.logger.Logger;
import com.x.base.core.project.logger.LoggerFactory;
import com.x.yozofile.assemble.control.jaxrs.yozo.utility.DocumentManager;
import com.x.yozofile.core.entity.YOZOFile;
import com.x.yozofile.core.entity.YOZOFileVersion;
import com.x.yozofile.core.entity.YOZOFileVersion_;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.servlet.http.HttpServletRequest;

public class ActionRemove extends BaseAction {

    private static Logger logger = LoggerFactory.getLogger(ActionRemove.class);

    ActionResult<Wo> execute(HttpServletRequest request, EffectivePerson effectivePerson, String id) throws Exception {
        try (EntityManagerContainer emc = EntityManagerContainerFactory.instance().create()) {
            ActionResult<Wo> result = new ActionResult<>();
            // Wo starts out marked as a success and is attached to the result up front, so each
            // later branch only has to set requestStatus to false and fill in the message.
            Wo wo = new Wo();
            wo.setRequestStatus(true);
            result.setData(wo);

            try{

                EntityManager em = emc.get(YOZOFile.class);

                // The transaction opens before the lookup and is committed only on the success
                // path. By that point the versions have already been removed in their own
                // container and transaction.
                em.getTransaction().begin();
                YOZOFile record = em.find(YOZOFile.class, id);
                if (record != null) {
                    int del = deleteYOZO(record.getVersion());
                    // Any non-zero code from deleteYOZO stops the removal before anything local is
                    // touched, and that code is echoed in the message.
                    if (del == 0) {
                        
                        String downloadurl = record.getDownloadurl();
                        
                        DocumentManager.deleteStoredFile( downloadurl );
                        
                        delete(id);
    
                        em.remove(record);
                        em.getTransaction().commit();
                    }else{
                        wo.setRequestStatus(false);
                        wo.setMessage("文档服务器删除失败errorcode=" + del);
                    }
                }else{
                    wo.setRequestStatus(false);
                    wo.setMessage("没有找到id=" + id);
                }
            }catch( Exception e ) {
                logger.info( e.getMessage() );
                wo.setRequestStatus(false);
                wo.setMessage( e.getMessage() );
            }

            return result;
        }
    }

    /**
     * Removes every YOZOFileVersion whose fileId equals the given id, using a new entity manager
     * container rather than the caller's. Stored files are deleted first, outside any transaction,
     * and the rows are then removed together in one transaction. With no versions found it still
     * returns true, and it has no path that returns false.
     */
    public boolean delete(String fileId) throws Exception {
        try (EntityManagerContainer emc = EntityManagerContainerFactory.instance().create()) {

            EntityManager em = emc.get(YOZOFileVersion.class);

            CriteriaBuilder cb = em.getCriteriaBuilder();
            CriteriaQuery<YOZOFileVersion> cq = cb.createQuery(YOZOFileVersion.class);
            Root<YOZOFileVersion> root = cq.from(YOZOFileVersion.class);
            Predicate pWPSFileVersion = cb.equal(root.get(YOZOFileVersion_.fileId), fileId);
            cq.select(root).where(pWPSFileVersion);

            List<YOZOFileVersion> fileVersionList = em.createQuery(cq).getResultList();
            fileVersionList.forEach(fileVersion -> {
                String downloadurl = fileVersion.getDownloadurl();
                DocumentManager.deleteStoredFile( downloadurl );
            });

            em.getTransaction().begin();
            fileVersionList.forEach(fileVersion -> {
                em.remove(fileVersion);
            });
            em.getTransaction().commit();

            return true;
        }
    } 

    public static class Wo extends GsonPropertyObject {
        public boolean requestStatus;
        public String message;

        public boolean isRequestStatus() {
            return requestStatus;
        }

        public void setRequestStatus(boolean requestStatus) {
            this.requestStatus = requestStatus;
        }
        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    public static class Wi extends GsonPropertyObject {
    }
}
