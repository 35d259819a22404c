/*
 * Converts between TelinquiryEntity, the type the HTTP proxy returns, and Telinq, the type
 * TelinqDao reads and writes, by copying fields one at a time in both directions. The list methods
 * call the single-object methods once per element and keep the input order. A for-each over a null
 * list throws NullPointerException.
 */
package com.brirevan.telinq.service;

import com.brirevan.component.api.telinq.bean.Telinq;
import com.brirevan.telinq.bean.TelinquiryEntity;

import java.util.ArrayList;
import java.util.List;

public class NetConvert {

    /**
     * The entity's dataId becomes the Telinq id, and the entity's id becomes telinqId; toEntity
     * swaps them back. Status is not copied here. mobileId comes from the caller because it is not
     * read from the entity.
     */
    public static Telinq toTelinq(TelinquiryEntity entity, String mobileId) {
        Telinq telinq = new Telinq();
        telinq.setId(entity.getDataId());
        telinq.setContent(entity.getSmsContent());
        telinq.setAnalysis(entity.getAnalysis());
        telinq.setCreateTime(entity.getCreateTime());
        telinq.setPlmn(entity.getPlmn());
        telinq.setSendNumber(entity.getSendNumber());
        telinq.setTelinqId(entity.getId());
        telinq.setType(entity.getType());
        telinq.setWatchId(entity.getWatchId());
        telinq.setWatchSN(entity.getWatchSN());
        telinq.setMobileId(mobileId);
        return telinq;
    }

    public static List<Telinq> toTelinqList(List<TelinquiryEntity> list, String mobileId) {
        List<Telinq> telinqs = new ArrayList<>();
        for (TelinquiryEntity entity : list) {
            telinqs.add(toTelinq(entity, mobileId));
        }
        return telinqs;
    }

    public static TelinquiryEntity toEntity(Telinq telinq) {
        TelinquiryEntity entity = new TelinquiryEntity();
        entity.setDataId(telinq.getId());
        entity.setAnalysis(telinq.getAnalysis());
        entity.setSmsContent(telinq.getContent());
        entity.setWatchSN(telinq.getWatchSN());
        entity.setWatchId(telinq.getWatchId());
        entity.setType(telinq.getType());
        entity.setCreateTime(telinq.getCreateTime());
        entity.setId(telinq.getTelinqId());
        entity.setPlmn(telinq.getPlmn());
        entity.setSendNumber(telinq.getSendNumber());
        // Status is copied only in this direction, and mobileId is dropped.
        entity.setStatus(telinq.getStatus());
        return entity;
    }

    public static List<TelinquiryEntity> toEntityList(List<Telinq> telinqs) {
        List<TelinquiryEntity> entitys = new ArrayList<>();
        for (Telinq telinq : telinqs) {
            entitys.add(toEntity(telinq));
        }
        return entitys;
    }

}
