/*
 * Parses site JSON into MenuItem objects, keeps only entries whose nodeType is 4, and returns them
 * sorted with FileNameComparator. Each site also gets a label from SiteTypeResolver, based on its
 * name.
 */
package com.galrotix.cloudmobilenew.response;

import com.galrotix.cloudmobilenew.bean.MenuItem;
import com.galrotix.cloudmobilenew.util.FileNameComparator;
import com.galrotix.cloudmobilenew.util.SiteTypeResolver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SiteListResponse extends BaseResponse {
	List<MenuItem> sites;

	public MenuItem parseSite(JSONObject obj) {
		MenuItem site = new MenuItem();

		site.setId(obj.optString("id"));
		site.setName(obj.optString("name"));
		// Keys go to setters of other names, such as pid to type, nodeType to sort and siteId to
		// parentId.
		site.setType(obj.optString("pid"));
		site.setVisible(obj.optBoolean("open"));
		site.setEnabled(obj.optBoolean("checked"));

		site.setLevel(obj.optInt("sex"));
		site.setDescription(obj.optString("siteUrl"));
		site.setOwner(obj.optString("sitePort"));
		site.setSort(obj.optInt("nodeType"));
		site.setUrl(obj.optString("loginName"));
		site.setIcon(obj.optString("email"));
		site.setColor(obj.optString("siteManager"));
		site.setRemark(obj.optString("sitePassword"));
		site.setReadOnly(obj.optBoolean("isCurSite"));
		site.setHidden(obj.optBoolean("isRootOrg"));
		site.setParentId(obj.optString("siteId"));
		site.setCode(obj.optString("siteWebContext"));

		String siteName = site.getName();
		site.setLabel(SiteTypeResolver.resolveLabel(siteName));

		// nodeType was stored through setSort, so this keeps only nodeType 4; a missing nodeType
		// reads as 0 and is dropped.
		if (site.getSort() == 4) {
			return site;
		} else {
			return null;
		}

	}

	public List<MenuItem> parseSites(JSONArray arr) {
		List<MenuItem> lst = new ArrayList<>();
		if (arr == null || arr.length() == 0) {
			return lst;
		}

		for (int i = 0; i < arr.length(); i++) {
			JSONObject obj = arr.optJSONObject(i);
			MenuItem site = parseSite(obj);
			if (site != null) {
				lst.add(site);
			}
		}

		// Sorting comes after filtering, so only the kept sites are ordered; an empty array
		// returns early, before this sort.
		Collections.sort(lst, new FileNameComparator());

		return lst;
	}

	public void setSites(List<MenuItem> sites) {
		this.sites = sites;
	}

	public List<MenuItem> getSites() {
		return sites;
	}
}
