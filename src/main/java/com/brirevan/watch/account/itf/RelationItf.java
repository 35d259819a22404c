/*
 * Declares storage for relation items: single or bulk insert, deletion by mobile-watch id or
 * contact id, and lookup by watch id.
 */
package com.brirevan.watch.account.itf;

import com.brirevan.watch.contact.relation.RelationItem;

import java.util.List;

public interface RelationItf {
    boolean insertRelation(RelationItem relationitem);
    boolean insertRelations(List<RelationItem> relationitem);
    boolean deleteRelationByMWId(String id);
    boolean deleteRelationByCId(String id);
    List<RelationItem> findRelationsByWatchId(String id);
}
