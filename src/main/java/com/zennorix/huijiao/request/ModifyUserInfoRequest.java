/*
 * Sends modifyUserInfo with only those profile fields whose setters were called. Each setter
 * stores one key: int fields become decimal strings and String fields are stored as given, with no
 * format check. Both result callbacks are empty.
 */
package com.zennorix.huijiao.request;

import com.alibaba.fastjson.JSONObject;

public class ModifyUserInfoRequest extends BaseRequest {

    public ModifyUserInfoRequest() {
        super("modifyUserInfo");
    }

    public void setNickName(String nickName) {
        // The key is "nickname" in lower case, unlike the setter's name.
        params.put("nickname", nickName);
    }

    public void setSex(int sex) {
        params.put("sex", String.valueOf(sex));
    }

    public void setBirthday(String birthday) {
        // The birthday text is sent unchanged; its format is left to the caller.
        params.put("birthday", birthday);
    }

    public void setSexOrientation(int sexOrientation) {
        params.put("sexOrientation", String.valueOf(sexOrientation));
    }

    public void setCity(String city) {
        params.put("city", city);
    }

    public void setSign(String sign) {
        params.put("sign", sign);
    }

    public void setCareer(String career) {
        params.put("career", career);
    }

    public void setLike(String like) {
        params.put("like", like);
    }

    public void setNotLike(String notLike) {
        params.put("notLike", notLike);
    }

    public void setIntroMe(String introMe) {
        params.put("introMe", introMe);
    }

    /**
     * superPowerTags and industryId each go in as one string, so the caller decides how several
     * values are joined.
     */
    public void setSuperPowerTags(String superPowerTags) {
        params.put("superPowerTags", superPowerTags);
    }

    public void setIndustryId(String industryId) {
        params.put("industryId", industryId);
    }

    public void setMovies(String movies) {
        params.put("movies", movies);
    }

    public void setMusics(String musics) {
        params.put("musics", musics);
    }

    public void setBooks(String books) {
        params.put("books", books);
    }

    @Override
    public void onResultSuccess(JSONObject response) {

    }

    @Override
    public void onResultFail() {

    }


}
