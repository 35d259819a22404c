/*
 * Holds a list of RecommendSchool entries. toString prints it as RecommendSchoolList{schools=...},
 * taking each element's text from its own toString.
 */
package com.brirevan.location.bean;

import java.util.List;

public class RecommendSchoolList {
    private List<RecommendSchool> schools;

    public List<RecommendSchool> getSchools() {
        return schools;
    }

    public void setSchools(List<RecommendSchool> schools) {
        this.schools = schools;
    }

    @Override
    public String toString() {
        return "RecommendSchoolList{" +
                "schools=" + schools +
                '}';
    }
}
