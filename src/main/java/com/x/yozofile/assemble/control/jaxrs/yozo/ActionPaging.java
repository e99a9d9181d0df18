/*
 * Lists YOZOFile records one page at a time, filtered by the optional criteria in the request
 * body. execute builds a JPA criteria query that joins every supplied filter with AND and adds an
 * ordering. It runs that query once with page bounds to get the rows it returns. It then runs it
 * again without bounds, so the total number of matches can be reported alongside the page. Records
 * are copied into Wo before they leave the method.
 */
package com.x.yozofile.assemble.control.jaxrs.yozo;

import com.google.gson.JsonElement;
import com.x.base.core.container.EntityManagerContainer;
import com.x.base.core.container.factory.EntityManagerContainerFactory;
import com.x.base.core.entity.JpaObject;
import com.x.base.core.project.annotation.FieldDescribe;
import com.x.base.core.project.bean.WrapCopier;
import com.x.base.core.project.bean.WrapCopierFactory;
import com.x.base.core.project.gson.GsonPropertyObject;
import com.x.base.core.project.http.ActionResult;
import com.x.base.core.project.http.EffectivePerson;
import com.x.base.core.project.logger.Logger;
import com.x.base.core.project.logger.LoggerFactory;
import com.x.yozofile.core.entity.YOZOFile;
import com.x.yozofile.core.entity.YOZOFile_;

import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Order;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.apache.commons.lang3.StringUtils;

class ActionPaging extends BaseAction 
{
	Logger logger = LoggerFactory.getLogger(ActionPaging.class);
	ActionResult<List<Wo>> execute(  EffectivePerson effectivePerson, Integer page, Integer size, JsonElement jsonElement ) throws Exception 
	{
		try( EntityManagerContainer emc = EntityManagerContainerFactory.instance().create()) 
		{
			ActionResult<List<Wo>> result = new ActionResult<>();
			Wi wi = convertToWrapIn(jsonElement, Wi.class);
			EntityManager em = emc.get(YOZOFile.class );
			
			CriteriaBuilder cb = em.getCriteriaBuilder();
			CriteriaQuery<YOZOFile> cq = cb.createQuery(YOZOFile.class);
			Root<YOZOFile> root = cq.from(YOZOFile.class);
			
			String userId = "";

			String distinguishedName = effectivePerson.getDistinguishedName();
			if( distinguishedName.indexOf("@") > -1 ) {
				String[] arrDistinguishedName = distinguishedName.split("@");
				userId = arrDistinguishedName[1];
			}else{
				userId = distinguishedName;
			}
			
			// p starts out null, and each filter either becomes p or is ANDed onto it. Because the
			// status block below always adds a condition, p is never null by the time the query is
			// built.
			Predicate p = null;
			
			if( !StringUtils.isBlank(wi.getFileName()) )
			{
				// The name filter is a substring match: for the fileName report the pattern
				// becomes %report%, so draft-report-1 matches.
				if( p == null )
					p = cb.like(root.get(YOZOFile_.name), "%"+ wi.getFileName()+"%" );
				else
					p = cb.and( p, cb.like(root.get(YOZOFile_.name), "%"+ wi.getFileName()+"%" ) );
			}
			if( !StringUtils.isBlank(wi.getCreator()) )
			{
				if( p == null )
					p = cb.equal(root.get(YOZOFile_.creator), wi.getCreator() );
				else
					p = cb.and( p, cb.equal(root.get(YOZOFile_.creator), wi.getCreator() ) );
			}
			// Both time bounds apply to createTime and are inclusive. Either one may be given
			// alone, which leaves the range open on the other side.
			if( wi.getStartTime() != null )
			{
				if( p == null )
					p = cb.greaterThanOrEqualTo(root.get(YOZOFile_.createTime), wi.getStartTime() );
				else
					p = cb.and( p, cb.greaterThanOrEqualTo(root.get(YOZOFile_.createTime), wi.getStartTime() ) );
			}
			if( wi.getEndTime() != null )
			{
				if( p == null )
					p = cb.lessThanOrEqualTo(root.get(YOZOFile_.createTime), wi.getEndTime() );
				else
					p = cb.and( p, cb.lessThanOrEqualTo(root.get(YOZOFile_.createTime), wi.getEndTime() ) );

			}
			// A non-blank fileStatus is trimmed and then matched exactly against the deleted
			// field. When no status is given, only rows whose deleted value is not softdelete are
			// kept, so soft-deleted files are hidden by default.
			if( !StringUtils.isBlank(wi.getFileStatus()) )
			{
				if( p == null )
					p = cb.equal(root.get(YOZOFile_.deleted), wi.getFileStatus().trim() );
				else
					p = cb.and( p, cb.equal(root.get(YOZOFile_.deleted), wi.getFileStatus().trim() ) );
			}else{
				if( p == null )
					p = cb.notEqual(root.get(YOZOFile_.deleted), "softdelete" );
				else
					p = cb.and( p, cb.notEqual(root.get(YOZOFile_.deleted), "softdelete" ) );
			}
			Order order = null;
			String sortField = wi.getSortField();
			String sortType = wi.getSortType();
			// A named sort field is passed directly to root.get, so it must name an attribute of
			// YOZOFile. Any sortType other than asc, ignoring case, sorts in descending order.
			// With no sort field given, the newest createTime comes first.
			if( !StringUtils.isBlank(sortField) ) {
				
				if( "asc".equalsIgnoreCase(sortType))
					order = cb.asc(root.get( sortField ) );
				else
					order = cb.desc(root.get( sortField));

			}else {
				order = cb.desc(root.get("createTime"));
			}

			cq.select(root).where(p).orderBy( order );
			TypedQuery<YOZOFile> typedQuery = em.createQuery(cq);
			
			// page counts from 1, and both page and size must be non-null because they are unboxed
			// here. For example, page 3 with size 20 gives a first result of 40, so rows 41 to 60
			// are returned.
			int pageIndex = (page - 1) * size;
			typedQuery.setFirstResult(pageIndex );
			typedQuery.setMaxResults( size );
			List<YOZOFile> os = typedQuery.getResultList();
			
			logger.info("pagingtypedQuery=" + typedQuery.toString() );
			
			// The same criteria query runs again with no first-result or max-result limit, and
			// every matching row is loaded to get the total. The count therefore reflects all the
			// filters but not the page bounds.
			List<YOZOFile> all = em.createQuery(cq).getResultList();
			
			
			List<Wo> wos = Wo.copier.copy(os);
			result.setData(wos);
			result.setCount((long) all.size() );
			return result;
		}
	}
	
	public static class Wo extends YOZOFile {

		/**
		 * Copies every field of YOZOFile except those listed in JpaObject.FieldsInvisible.
		 */
		public static WrapCopier<YOZOFile, Wo> copier = WrapCopierFactory.wo(YOZOFile.class, Wo.class, null,
				JpaObject.FieldsInvisible);
	}

	public static class Wi extends GsonPropertyObject {
		@FieldDescribe("文件名")
		private String fileName;
		
		@FieldDescribe("创建者")
		private String creator;
		
		@FieldDescribe("开始时间")
		private Date startTime;

		@FieldDescribe("结束时间")
		private Date endTime;
		
		@FieldDescribe("文件状态(normal|softdelete)")
		private String fileStatus;
		
		@FieldDescribe("编辑者")
		private String writer;

		@FieldDescribe("排序字段(createTime|creator)")
		private String sortField;
		
		@FieldDescribe("排序(desc|asc)")
		private String sortType;
		
		public String getFileName() {
			return fileName;
		}

		public void setFileName(String fileName) {
			this.fileName = fileName;
		}

		public String getCreator() {
			return creator;
		}

		public void setCreator(String creator) {
			this.creator = creator;
		}

		public Date getStartTime() {
			return startTime;
		}

		public void setStartTime(Date startTime) {
			this.startTime = startTime;
		}

		public Date getEndTime() {
			return endTime;
		}

		public void setEndTime(Date endTime) {
			this.endTime = endTime;
		}

		public String getFileStatus() {
			return fileStatus;
		}

		public void setFileStatus(String fileStatus) {
			this.fileStatus = fileStatus;
		}

		public String getWriter() {
			return writer;
		}

		public void setWriter(String writer) {
			this.writer = writer;
		}

		public String getSortField() {
			return sortField;
		}

		public void setSortField(String sortField) {
			this.sortField = sortField;
		}

		public String getSortType() {
			return sortType;
		}

		public void setSortType(String sortType) {
			this.sortType = sortType;
		}
	}
}
