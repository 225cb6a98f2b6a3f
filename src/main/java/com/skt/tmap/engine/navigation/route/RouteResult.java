/*
 * Holds a route search result: the raw route bytes and per-route sizes from the response, the
 * RouteInfo list that the TmapNavigation singleton decodes from them, the RouteOption used, a
 * session id and favorite-route entries. The session-aware constructors also write the session id
 * back into the caller's RouteOption, and addRouteInfo can append more decoded routes later. The
 * whole object can be written to and read from a single-line Gson JSON file.
 */
package com.skt.tmap.engine.navigation.route;

import com.google.gson.Gson;
import com.skt.tmap.engine.navigation.TmapNavigation;
import com.skt.tmap.engine.navigation.network.frontman.RouteResponseDto;
import com.skt.tmap.engine.navigation.network.ndds.dto.response.PlanningRouteMultiFormatResponseDto;
import com.skt.tmap.engine.navigation.network.ndds.dto.response.UsedFavoriteRouteDto;
import com.skt.tmap.engine.navigation.route.data.RouteInfo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RouteResult {
    private byte[] binaryData;
    public ArrayList<RouteInfo> routeInfos = new ArrayList<>();
    private int[] dataSizes;
    private RouteOption routeOption;
    private String sessionId;
    private List<UsedFavoriteRouteDto> usedFavoriteRouteList = new ArrayList<>();
    private boolean favoriteRouteSelected;

    /**
     * Records the session as the initial search session only when this is not a reroute, and
     * always as the last route session. Both calls change the RouteOption object the caller passed
     * in.
     */
    public RouteResult(RouteOption routeOption, PlanningRouteMultiFormatResponseDto dto, String sessionId, int energyLevel) {
        this.routeOption = routeOption;
        this.sessionId = sessionId;
        if (!routeOption.isReroute()) this.routeOption.setInitSrchSessionId(sessionId);
        this.routeOption.setLastRouteSessionId(sessionId);
        binaryData = dto.getTvasesBytes();
        dataSizes = dto.getTvasSize();
        this.usedFavoriteRouteList = dto.getUsedFavoriteRouteList();
        routeInfos = TmapNavigation.getInstance().getRouteDataWithEnergy(dto.getTvasesBytes(), dto.getTvasSize(), energyLevel);
    }

    /**
     * Uses only the first entry of the response sizes, so the data is decoded as a single route.
     * The favorite list holds exactly the one entry from the response.
     */
    public RouteResult(RouteOption routeOption, RouteResponseDto dto, String sessionId, int energyLevel) {
        this.routeOption = routeOption;
        this.sessionId = sessionId;
        if (!routeOption.isReroute()) this.routeOption.setInitSrchSessionId(sessionId);
        this.routeOption.setLastRouteSessionId(sessionId);
        binaryData = dto.getData();
        dataSizes = new int[] { dto.getSizes().get(0) };
        this.usedFavoriteRouteList = new ArrayList<>();
        this.usedFavoriteRouteList.add(dto.getUsedFavoriteRouteInfo());
        routeInfos = TmapNavigation.getInstance().getRouteDataWithEnergy(dto.getData(), dataSizes, energyLevel);
    }

    /**
     * Leaves sessionId null and does not touch the session ids stored in routeOption.
     */
    public RouteResult(RouteOption routeOption, PlanningRouteMultiFormatResponseDto dto, int energyLevel) {
        this.routeOption = routeOption;
        binaryData = dto.getTvasesBytes();
        dataSizes = dto.getTvasSize();
        this.usedFavoriteRouteList = dto.getUsedFavoriteRouteList();
        routeInfos = TmapNavigation.getInstance().getRouteDataWithEnergy(dto.getTvasesBytes(), dto.getTvasSize(), energyLevel);
    }

    /**
     * Appends decoded routes to routeInfos but leaves binaryData and dataSizes unchanged. After
     * this, getRouteCount can exceed the number of entries in getBinarySizes.
     */
    public void addRouteInfo(byte[] binary, int size, int energyLevel) {
        ArrayList<RouteInfo> addRouteInfos = TmapNavigation.getInstance().getRouteDataWithEnergy(binary, new int[] { size }, energyLevel);
        routeInfos.addAll(addRouteInfos);
    }

    /**
     * Gson serializes every field, raw bytes included, onto one line and overwrites the file.
     * Returns false if any write step throws IOException.
     */
    public static boolean save(String path, RouteResult routeResult) {
        File file = new File(path);
        Gson gson = new Gson();
        Boolean result = false;
        try {
            BufferedWriter writer = new BufferedWriter(new FileWriter(file));
            writer.write(gson.toJson(routeResult));
            writer.close();
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads only the first line, which matches the single line that save writes. Returns null when
     * the file cannot be read or is empty.
     */
    public static RouteResult load(String path) {
        RouteResult result = null;
        File file = new File(path);
        Gson gson = new Gson();
        String json = null;
        try {
            BufferedReader reader = new BufferedReader(new FileReader(file));
            json = reader.readLine();
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (json != null) {
            result = gson.fromJson(json, RouteResult.class);
        }
        return result;
    }

    /**
     * Returns the held array itself, not a copy.
     */
    public byte[] getBinaryData() {
        return this.binaryData;
    }

    public int[] getBinarySizes() {
        return this.dataSizes;
    }

    public int getRouteCount() {
        return routeInfos.size();
    }

    public RouteOption getRouteOption() {
        return this.routeOption;
    }

    /**
     * Collects each route's summaryInfo.nRouteOption in routeInfos order, giving an empty array
     * when there are no routes.
     */
    public int[] getRoutePlanTypes() {
        int[] routePlanTypes = new int[routeInfos.size()];
        for (int i = 0; i < routeInfos.size(); i++) {
            routePlanTypes[i] = routeInfos.get(i).summaryInfo.nRouteOption;
        }

        return routePlanTypes;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public List<UsedFavoriteRouteDto> getUsedFavoriteRouteList() {
        return usedFavoriteRouteList;
    }

    public void setRouteOption(RouteOption routeOption){this.routeOption = routeOption;}
    
    public boolean isFavoriteRouteSelected() {
        return favoriteRouteSelected;
    }

    public void setFavoriteRouteSelected(boolean favoriteRouteSelected) {
        this.favoriteRouteSelected = favoriteRouteSelected;
    }
}
