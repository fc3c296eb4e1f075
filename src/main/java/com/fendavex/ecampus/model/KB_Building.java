/*
 * Mutable holder of three strings, xiaoqu, buildingid and buildingname. They are set and read
 * through plain getters and setters with no checks, and all stay null until set.
 */
package com.fendavex.ecampus.model;

public class KB_Building
{
    private String xiaoqu;
    private String buildingid;
    private String buildingname;

    public String getBuildingid()
    {
        return buildingid;
    }

    public String getBuildingname()
    {
        return buildingname;
    }

    public String getXiaoqu()
    {
        return xiaoqu;
    }

    public void setBuildingid(String buildingid)
    {
        this.buildingid = buildingid;
    }

    public void setBuildingname(String buildingname)
    {
        this.buildingname = buildingname;
    }

    public void setXiaoqu(String xiaoqu)
    {
        this.xiaoqu = xiaoqu;
    }
}
