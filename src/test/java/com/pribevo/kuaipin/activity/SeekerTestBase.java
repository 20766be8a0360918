package com.pribevo.kuaipin.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pribevo.kuaipin.AppTestBase;
import com.pribevo.kuaipin.utils.UserManager;
import com.pribevo.kuaipin.utils.http.DataInterface;


/**
 * Seeker screens' tests: a recruiter logs in and posts a job through the app's own requests, a
 * seeker logs in with a resume, an intention and an address made the same way.
 */
public abstract class SeekerTestBase extends AppTestBase {
    /** The browsing city of the seeker tests; the recruiters' companies are there. */
    protected static final String CITY = "7";

    /** A recruiter's company and job post; answers the post's company_job_id. */
    public static int postJob(String phone, String title, String jobName, String salaryMin, String salaryMax) {
        logIn(1, phone);
        DataInterface di = DataInterface.getInstance();
        String company = call(l -> di.createComInfo(map("title", title, "phone", phone, "address", "成都市高新区天府大道",
                "industry_id", "1", "content", "做软件", "scale_id", "2", "images", "", "company_tags", "五险一金", "city_id", CITY), l));
        String companyId = JSON.parseObject(company).getString("company_id");
        String job = call(l -> di.createJob(map("job_id", "1", "job_name", jobName, "salary_min", salaryMin, "salary_max", salaryMax,
                "job_year_id", "2", "min_education_id", "3", "age_id", "-1", "content", "写代码", "tags", "双休,",
                "type", "0", "company_id", companyId, "require", "会Java;能沟通", "welfare", ""), l));
        return JSON.parseObject(job).getIntValue("company_job_id");
    }

    /** A logged-in seeker with a resume, browsing CITY; with an intention and an address if asked. */
    protected static JSONObject seeker(String phone, boolean intention) {
        logIn(0, phone);
        DataInterface di = DataInterface.getInstance();
        call(l -> di.createResume(map("username", "张三", "birth_date", "1995-05-01", "resume_phone", phone, "gender", "1",
                "work_city_id", CITY, "native_city_id", CITY, "job_year_id", "2", "education_id", "3", "tags", "认真,",
                "assessment", "踏实肯干"), l));
        if (intention) {
            call(l -> di.addJob("1", "0", l));
            call(l -> di.createAddress(map("city_id", CITY, "address", "成都市武侯区", "status", "1"), l));
        }
        UserManager.indexUserCityId(CITY);
        return backend.store.find("resume", "user_id", UserManager.getUserID());
    }
}
