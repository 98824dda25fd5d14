package com.gitlab.fenteto.crp.gateway.dao.specification;

import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.Predicate;

import java.io.Serial;

import org.springframework.data.jpa.domain.Specification;

/**
 * Provide basic way to build the specifications for arbitrarily constructing the desired query
 *
 */
public abstract class BaseJpaSpecification<T, K> implements Specification<T> {

    @Serial
    private static final long serialVersionUID = 8997737478747113292L;

    /**
     * The criteria whether the desired record(s) matches
     */
    protected transient K criteria;

    /**
     * The predicate used for evaluation whether the desired record(s) matches the given criteria
     */
    protected transient Predicate predicate;

    /**
     * The predicate starts null and is built up by successive and/or calls.
     */
    protected BaseJpaSpecification(final K criteria) {
        this.criteria = criteria;
    }

    /**
     * Conjuncate following nullable predicate to the main {@link #predicate}
     *
     * @param predicates specifies the predicate(s) to be joined
     */
    protected void and(final CriteriaBuilder cb, final Predicate... predicates) {
        // The first predicate becomes the root uncombined, so and(cb, a, b, c) from null yields (a
        // AND b) AND c; empty varargs leaves it unchanged.
        for (Predicate predicate : predicates) {
            if (this.predicate == null) {
                this.predicate = predicate;
            } else {
                this.predicate = cb.and(this.predicate, predicate);
            }
        }
    }

    /**
     * Disjunct following nullable predicate to the main {@link #predicate}
     *
     * @param predicates specifies the predicate(s) to be joined
     */
    protected void or(final CriteriaBuilder cb, final Predicate... predicates) {
        // Calls fold left to right, so and(a), or(b), and(c) produce ((a OR b) AND c).
        for (Predicate predicate : predicates) {
            if (this.predicate == null) {
                this.predicate = predicate;
            } else {
                this.predicate = cb.or(this.predicate, predicate);
            }
        }
    }
}
