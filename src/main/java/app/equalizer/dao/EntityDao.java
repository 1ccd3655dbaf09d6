/*
 * Empty marker interface carrying the entity and key types that BaseDao implements.
 */
package app.equalizer.dao;

public interface EntityDao<M, K> {
}
