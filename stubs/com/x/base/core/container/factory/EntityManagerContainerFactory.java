/*
 * Stand-in for the platform's EntityManagerContainerFactory: the persistence unit "yozofile" of
 * META-INF/persistence.xml, its settings overridden by system properties of the same name.
 */
package com.x.base.core.container.factory;

import com.x.base.core.container.EntityManagerContainer;

import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

public class EntityManagerContainerFactory {

	private static EntityManagerContainerFactory instance;

	private final EntityManagerFactory emf = Persistence.createEntityManagerFactory("yozofile", System.getProperties());

	public static synchronized EntityManagerContainerFactory instance() {
		if (instance == null) {
			instance = new EntityManagerContainerFactory();
		}
		return instance;
	}

	public EntityManagerContainer create() {
		return new EntityManagerContainer(emf.createEntityManager());
	}
}
