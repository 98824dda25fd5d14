package com.gitlab.fenteto.crp.gateway.dao.specification;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Predicate;

import org.springframework.data.jpa.domain.Specification;

public abstract class BaseJpaSpecification<T, K> implements Specification<T> {

	private static final long serialVersionUID = 8997737478747113292L;

	/**
	 * Transient because Specification is Serializable; criteria and predicate are not carried over
	 * serialization.
	 */
	protected transient K criteria;
	/**
	 * Accumulated condition; stays null until the first and/or call with at least one predicate.
	 */
	protected transient Predicate predicate;
	
	/**
	 * Protected constructor for JPA specification impl class assigning search criteria.
	 * 
	 * @param criteria [K] The search criteria
	 */
	protected BaseJpaSpecification(K criteria) {
		this.criteria = criteria;
	}

	/**
	 * Combines the given predicates into the class field predicate with AND operator.
	 * 
	 * @param cb [CriteriaBuilder] The JPA criteria builder
	 * @param predicates [Predicate[]] The predicates combined with AND operator to the class field predicate. 
	 */
	protected void and(CriteriaBuilder cb, Predicate... predicates) {
		// The first predicate seeds the field as given; later ones are folded left, so and(a, b)
		// then or(c) gives (a AND b) OR c. The result depends on call order, and an instance keeps
		// accumulating across calls.
		for (Predicate predicate : predicates) {
			if (this.predicate == null) {
				this.predicate = predicate;
			} else {
				this.predicate = cb.and(this.predicate, predicate);
			}
		}
	}

	/**
	 * Combines the given predicates into the class field predicate with OR operator.
	 * 
	 * @param cb [CriteriaBuilder] The JPA criteria builder
	 * @param predicates [Predicate[]] The predicates combined with OR operator to the class field predicate. 
	 */
	protected void or(CriteriaBuilder cb, Predicate... predicates) {
		// Same folding as and, with OR; an empty argument list leaves the predicate unchanged.
		for (Predicate predicate : predicates) {
			if (this.predicate == null) {
				this.predicate = predicate;
			} else {
				this.predicate = cb.or(this.predicate, predicate);
			}
		}
	}
	
}
