package com.pribevo.kuaipin.activity.company;

import com.alibaba.fastjson.JSON;
import com.pribevo.kuaipin.utils.UserManager;
import com.pribevo.kuaipin.utils.http.DataInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * Seekers with resumes and recruiters with a company and a job post, made by logging in and sending
 * what the resume, address, company and job forms send.
 */
abstract class RecruiterTestBase extends CompanyTestBase {

    /** A seeker in Beijing wanting catalogue job jobId full-time; answers the user id. */
    protected static int seeker(String phone, String name, int gender, int educationId, int jobId) {
        logIn(0, phone);
        Map<String, String> resume = new HashMap<>();
        resume.put("username", name);
        resume.put("birth_date", "1996-05-20");
        resume.put("resume_phone", phone);
        resume.put("gender", String.valueOf(gender));
        resume.put("native_city_id", "1");
        resume.put("work_city_id", "1");
        resume.put("job_year_id", "2");
        resume.put("education_id", String.valueOf(educationId));
        resume.put("tags", "守时,细心");
        resume.put("last_job", "收银员");
        resume.put("last_company", "便利店");
        resume.put("assessment", "踏实肯干");
        call(l -> DataInterface.getInstance().createResume(resume, l));
        call(l -> DataInterface.getInstance().addJob(String.valueOf(jobId), "0", l));
        Map<String, String> address = new HashMap<>();
        address.put("city_id", "1");
        address.put("address", "北京市东城区王府井大街1号");
        address.put("status", "1");
        call(l -> DataInterface.getInstance().createAddress(address, l));
        return UserManager.getUserID();
    }

    /** The logged-in seeker likes a job post, as a right swipe on its card does. */
    protected static void like(int companyJobId, int jobId) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        map.put("company_job_id", String.valueOf(companyJobId));
        map.put("job_id", String.valueOf(jobId));
        call(l -> DataInterface.getInstance().intention(map, l));
    }

    /** A recruiter with a company and, if jobId > 0, a post of that job; answers its company_job_id. */
    protected static int recruiter(String phone, int jobId) {
        recruiter(phone);
        if (jobId == 0) {
            return 0;
        }
        Map<String, String> job = new HashMap<>();
        job.put("job_id", String.valueOf(jobId));
        job.put("job_name", "店员");
        job.put("salary_min", "4000");
        job.put("salary_max", "6000");
        job.put("job_year_id", "1");
        job.put("min_education_id", "1");
        job.put("age_id", "-1");
        job.put("content", "理货收银");
        job.put("tags", "包吃,");
        job.put("type", "0");
        job.put("company_id", String.valueOf(UserManager.getComID()));
        job.put("require", "认真负责");
        job.put("welfare", "包吃");
        return JSON.parseObject(call(l -> DataInterface.getInstance().createJob(job, l))).getIntValue("company_job_id");
    }

    protected static int resumeOf(int seeker) {
        return backend.store.find("resume", "user_id", seeker).getIntValue("resume_id");
    }
}
