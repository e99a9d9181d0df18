/* Stand-in for the platform's EntityManagerContainer: one EntityManager, closed with the container. */
package com.x.base.core.container;

import javax.persistence.EntityManager;

public class EntityManagerContainer implements AutoCloseable {

	private final EntityManager em;

	public EntityManagerContainer(EntityManager em) {
		this.em = em;
	}

	public <T> EntityManager get(Class<T> cls) {
		return em;
	}

	@Override
	public void close() {
		em.close();
	}
}
