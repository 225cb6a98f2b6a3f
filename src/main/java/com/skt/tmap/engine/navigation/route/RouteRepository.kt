/*
 * Builds route requests from waypoints and options, sends them to one of two route services, and
 * turns each reply into a RouteResult or a failure callback on a RouteEventListener.
 * getRouteOption assembles the RouteOption. requestProtobufRoute posts it through
 * FrontManRouteApi, and requestRoute goes through RouteRequesterV2 after merging saved tollgate
 * data and truck car options into it. Both response handlers apply the same checks and route every
 * rejection through their own onFailure, which maps it to cancel, a passed-through error or a
 * fixed code. Tollgate state is kept in one private preferences file across requests, and the EV
 * energy source is a shared static.
 */
package com.skt.tmap.engine.navigation.route

import android.content.Context
import android.location.Location
import androidx.annotation.Keep
import androidx.documentfile.provider.DocumentFile
import com.skt.tmap.engine.navigation.EVDataInterface
import com.skt.tmap.engine.navigation.NavigationManager
import com.skt.tmap.engine.navigation.TmapNavigation
import com.skt.tmap.engine.navigation.data.GPSTraceInfo
import com.skt.tmap.engine.navigation.network.ConvertUtil
import com.skt.tmap.engine.navigation.network.NetworkManagerV3
import com.skt.tmap.engine.navigation.network.NetworkError
import com.skt.tmap.engine.navigation.network.RouteRequesterV2
import com.skt.tmap.engine.navigation.network.TmapRequestThrowable
import com.skt.tmap.engine.navigation.network.frontman.FrontManRouteApi
import com.skt.tmap.engine.navigation.network.frontman.RouteRequestDto
import com.skt.tmap.engine.navigation.network.frontman.RouteResponseDto
import com.skt.tmap.engine.navigation.network.ndds.CarOilType
import com.skt.tmap.engine.navigation.network.ndds.NddsDataType.DestSearchFlag
import com.skt.tmap.engine.navigation.network.ndds.TollCarType
import com.skt.tmap.engine.navigation.network.ndds.dto.request.TruckType
import com.skt.tmap.engine.navigation.network.ndds.dto.response.PlanningRouteMultiFormatResponseDto
import com.skt.tmap.engine.navigation.network.util.SystemInfo
import com.skt.tmap.engine.navigation.route.data.WayPoint
import com.skt.tmap.engine.navigation.util.TmapNavigationLog
import com.skt.tmap.engine.navigation.util.getCarOptionString
import com.skt.tmap.engine.navigation.util.isTruck
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Date

class RouteRepository {

	@Keep
	companion object {
		const val TAG = "RouteRepository"
		/**
		 * Used as the preferences file name, not as a key; the three tollgate keys below are all
		 * stored inside this file.
		 */
		private const val PREFERENCE_KEY_ROUTE_GUIDE_TERMINATION_INFO = "route_guide_termination_info"
		private const val PREFERENCE_KEY_ROUTE_GUIDE_LAST_TOLLGATE_ID = "route_guide_destination_last_tollgate_id"
		private const val PREFERENCE_KEY_ROUTE_GUIDE_LAST_TOLLGATE_ID_TIME = "route_guide_destination_last_tollgate_id_date"
		private const val PREFERENCE_KEY_ROUTE_GUIDE_LAST_TOLLGATE_ID_LIST = "route_guide_destination_tollgate_id_list"
		private const val PREFERENCE_KEY_CAR_OPTIONS = "car.options"
		private const val PREFERENCE_KEY_CAR_MODEL = "car.model"
		private const val PREFERENCE_NAME_USER_SETTINGS_INFO = "user.settings.info"
		/**
		 * Shared by both request paths and read only when a response arrives, so a manager set
		 * between sending and receiving is the one used; null gives an energy value of 0.
		 */
		private var evSocManager: EVDataInterface? = null

		// Routing - build route option
		fun getRouteOption(
			location: Location?,
			origin: WayPoint,
			destination: WayPoint,
			passList: List<WayPoint>?,
			routePlanTypeList: List<RoutePlanType>,
			destSearchFlag: DestSearchFlag,
			searchTypeCode: Byte,
			guid: Boolean,
			carType: TollCarType,
			oilType: CarOilType,
			gpsDataList: List<GPSTraceInfo>?,
			themeRoadId: String,
			isPreRouteRequest: Boolean
		): RouteOption {
			// Fills the builder only from the arguments; no preferences or car options are read
			// here, unlike in requestRoute.
			val routeOptionBuilder = RouteOption.Builder()
				.origin(origin)
				.destination(destination)
				.setWayPointList(passList)
				.routePlanTypeList(routePlanTypeList)
				.destSearchCode(destSearchFlag)
				.searchTypeCode(searchTypeCode)
				.themeRouteId(themeRoadId)
				.usingHiPass(guid)
				.carType(carType)
				.oilType(oilType)
				.setGpsDataList(gpsDataList)
			// Sent as an extra key value: "Y" for a pre-route request and "N" otherwise.
			routeOptionBuilder.addExtraKeyValue("subRouteYn", if (isPreRouteRequest) "Y" else "N")
			// With a null location the builder's own speed and origin angle defaults stay in
			// place; otherwise speed is passed as a Double, and the angle only when the fix
			// reports a bearing (a bearing of 87.9 becomes 87).
			location?.let {
				with(location) {
					routeOptionBuilder.speed(speed.toDouble())
					if (hasBearing()) {
						routeOptionBuilder.originAngle(bearing.toInt())
					}
				}
			}
			return routeOptionBuilder.build()
		}

		/**
		 * The check is now < savedTime + 86,400,000 ms. For example, a pass saved at 08:00 is
		 * restored for a request at 07:59 the next day but not at 08:01. With no saved time the
		 * default 0 puts the limit one day after the epoch, so nothing is restored.
		 */
		@JvmStatic
		fun getSavedTollgateData(context: Context, routeOption: RouteOption) {
			// Saved tollgate data is only used within one day of passing the tollgate
			if (Date(System.currentTimeMillis()).before(
					Date(
						context.getSharedPreferences(PREFERENCE_KEY_ROUTE_GUIDE_TERMINATION_INFO,
							Context.MODE_PRIVATE).getLong(
							PREFERENCE_KEY_ROUTE_GUIDE_LAST_TOLLGATE_ID_TIME,
							0
						) + 1000 * 60 * 60 * 24
					)
				)
			) {
				TmapNavigationLog.d(TAG, "getSavedTollgateData")
				routeOption.extraInfo.also {
					// Reads the same preferences file three times; the id defaults to 0 when
					// absent.
					it.lastTollgateId = context.getSharedPreferences(
						PREFERENCE_KEY_ROUTE_GUIDE_TERMINATION_INFO,
						Context.MODE_PRIVATE
					).getInt(
						PREFERENCE_KEY_ROUTE_GUIDE_LAST_TOLLGATE_ID, 0
					)
					it.lastTollgatePassTime = ConvertUtil.convertToDateTime(
						context.getSharedPreferences(
							PREFERENCE_KEY_ROUTE_GUIDE_TERMINATION_INFO,
							Context.MODE_PRIVATE
						).getLong(PREFERENCE_KEY_ROUTE_GUIDE_LAST_TOLLGATE_ID_TIME, 0)
					)
					// Defaults to an empty string when no list was ever stored.
					it.tollgateIdList = context.getSharedPreferences(
						PREFERENCE_KEY_ROUTE_GUIDE_TERMINATION_INFO,
						Context.MODE_PRIVATE
					).getString(
						PREFERENCE_KEY_ROUTE_GUIDE_LAST_TOLLGATE_ID_LIST, ""
					)
				}
			}
		}

		@JvmStatic
		fun requestProtobufRoute(
			context: Context,
			location: Location?,
			origin: WayPoint,
			destination: WayPoint,
			passList: List<WayPoint>?,
			routePlanTypeList: List<RoutePlanType>,
			destSearchFlag: DestSearchFlag,
			searchTypeCode: Byte,
			guid: Boolean,
			carType: TollCarType,
			oilType: CarOilType,
			gpsDataList: List<GPSTraceInfo>?,
			themeRoadId: String,
			isPreRouteRequest: Boolean = false,
			routeEventListener: RouteEventListener
		): Call<RouteResponseDto>? {
			val routeOption = getRouteOption(
				location,
				origin,
				destination,
				passList,
				routePlanTypeList,
				destSearchFlag,
				searchTypeCode,
				guid,
				carType,
				oilType,
				gpsDataList,
				themeRoadId,
				isPreRouteRequest
			)
			// Returns null, without calling the listener, when the request DTO cannot be created.
			return requestProtobufRoute(context, routeOption, routeEventListener)
		}

		@JvmStatic
		fun requestProtobufRoute(
			context: Context,
			routeOption: RouteOption,
			routeEventListener: RouteEventListener
		): Call<RouteResponseDto>? {
			// A null DTO stops here before any network call, so callers must handle the null Call.
			val requestDto = RouteRequestDto.create(routeOption) ?: return null

			return FrontManRouteApi.create(context)
				.getRoute(requestDto)
				.also { call ->
					TmapNavigationLog.d(TAG, "requestProtobufRoute :: $requestDto")

					// The returned Call is the same object that is enqueued, so a caller can
					// cancel it; cancellation then reaches onFailure and becomes onCancelAction.
					FrontManRouteApi.enqueue(
						NetworkManagerV3.instance.accessKeyControlInterface, call,
						object : Callback<RouteResponseDto> {
							override fun onResponse(
								call: Call<RouteResponseDto>,
								response: Response<RouteResponseDto>
							) {
								TmapNavigationLog.d(
									TAG,
									"requestProtobufRoute onResponse ${response.body()}"
								)
								val responseBody = response.body()
								val code =
									if (responseBody !== null) responseBody.errorCode else null
								// Rejects a failed HTTP status, a missing body, or a non-null
								// error code other than "000000" or "00000". A null errorCode with
								// a body present passes this check here, unlike in requestRoute.
								if (response.isSuccessful.not() || responseBody === null || (code !== null && (code.equals(
										"000000"
									) ||
													code.equals("00000")).not())
								) {
									TmapNavigationLog.log("type : $response")
									onFailure(
										call,
										Throwable("Response is not valid.")
									)
									return
								} else if (routeOption.destSearchCode == DestSearchFlag.EndResearch) {
									// An EndResearch request is reported as a failure even when
									// the reply itself is valid, and it ends up mapped to code
									// 300.
									onFailure(
										call,
										Throwable("EndResearch.")
									)
									return
								} else if (responseBody.routeCount <= 0) {
									// A routeCount of 0 or below is treated as no route.
									onFailure(
										call,
										Throwable("Response has no Route.")
									)
									return
								}

								// After the checks above, responseBody is non-null here.
								responseBody.let { routeResponse ->
									val evPwr = (evSocManager?.currentEnergyW ?: 0).toInt()
									// The session id comes from a response header, and an empty
									// string is used when the header is absent.
									val sessionId = response.headers()["Frontman-Trace-Id"] ?: ""
									val routeResult =
										RouteResult(routeOption, routeResponse, sessionId, evPwr)
									// Applies only to a single Traffic_GeneralRoad plan whose
									// first route has the lowest attribute bit set (for example
									// ucRoadAttribute 3 has it and 2 does not). That case fails
									// unless the search is LeaveReSearch, and it reads
									// routeInfos[0], which relies on routeCount > 0 having been
									// checked above.
									if (routeOption.routePlanTypeList.size == 1 &&
										routeOption.routePlanTypeList[0] == RoutePlanType.Traffic_GeneralRoad &&
										(routeResult.routeInfos[0].summaryInfo.ucRoadAttribute.toInt() and 0x01) == 1
									) {
										if (routeOption.destSearchCode != DestSearchFlag.LeaveReSearch) {
											onFailure(
												call,
												Throwable("이륜차 통행 경로가 없습니다.")
											)
											return
										}
									}
									// In debug mode the raw data is written before
									// isFavoriteRouteSelected is set, whereas requestRoute sets
									// the flag first.
									if (TmapNavigation.getInstance().isDebugMode) {
										saveRouteData(context, routeResult)
									}
									routeResult.isFavoriteRouteSelected = routeOption.isFavoriteRoute
									routeEventListener.onComplete(routeResult)
									TmapNavigationLog.d(TAG, "onComplete")
								}
							}

							override fun onFailure(call: Call<RouteResponseDto>, t: Throwable) {
								TmapNavigationLog.d(TAG, "requestDesignateDriveFee onFailure")
								// Cancellation is checked first, so a canceled call never reports
								// an error code, whatever the throwable is.
								if (call.isCanceled) {
									routeEventListener.onCancelAction()
								} else if (t is TmapRequestThrowable) {
									routeEventListener.onFailAction(
										t.resp,
										t.responseCode,
										t.errorCode,
										t.message
									)
								} else if (t.message.equals("이륜차 통행 경로가 없습니다.")) {
									// Matched on the exact message text thrown in onResponse
									// above, so changing either string breaks the mapping to 992.
									routeEventListener.onFailAction(
										null,
										992,
										"992",
										NetworkError.getErrorString("992")
									)
								} else {
									// Every other throwable, including the "not valid",
									// "EndResearch." and "no Route" messages from onResponse, is
									// reported as 300.
									routeEventListener.onFailAction(
										null,
										300,
										"300",
										NetworkError.getErrorString("300")
									)
								}
							}
						})
				}
		}

		@JvmStatic
		fun requestRoute(
			context: Context,
			location: Location?,
			origin: WayPoint,
			destination: WayPoint,
			passList: List<WayPoint>?,
			routePlanTypeList: List<RoutePlanType>,
			destSearchFlag: DestSearchFlag,
			searchTypeCode: Byte,
			guid: Boolean,
			carType: TollCarType,
			oilType: CarOilType,
			gpsDataList: List<GPSTraceInfo>?,
			themeRoadId: String,
			isPreRouteRequest: Boolean = false,
			routeEventListener: RouteEventListener
		): Call<PlanningRouteMultiFormatResponseDto> {
			val routeOption = getRouteOption(
				location,
				origin,
				destination,
				passList,
				routePlanTypeList,
				destSearchFlag,
				searchTypeCode,
				guid,
				carType,
				oilType,
				gpsDataList,
				themeRoadId,
				isPreRouteRequest
			)
			return requestRoute(context, routeOption, routeEventListener)
		}

		@JvmStatic
		fun setEvSocManager(evSocManager: EVDataInterface?) {
			// Replaces the shared manager for both request paths and for any later responses.
			this.evSocManager = evSocManager
		}

		// Routing - request
		@JvmStatic
		fun requestRoute(
			context: Context,
			routeOption: RouteOption,
			routeEventListener: RouteEventListener
		): Call<PlanningRouteMultiFormatResponseDto> {
			TmapNavigationLog.d(TAG, "requestRoute")

			// The order matters: the current reroute tollgate data is first written to
			// preferences, then read back into routeOption. The read succeeds only if
			// savePassedTollgateTime recorded a time within the last day, because saveTollgateData
			// stores no time.
			saveTollgateData(context)
			getSavedTollgateData(context, routeOption)

			// For a truck, the plan list is replaced by Traffic_Truck alone, dropping any types
			// the caller asked for, and all car options are copied into the extra key values
			// before the requester is built from routeOption.
			getCarOptionString(context)?.let {
				if (isTruck(it)) {
					routeOption.routePlanTypeList = listOf(RoutePlanType.Traffic_Truck)
					routeOption.extraInfo.extraKeyValues.putAll(it)
				}
			}

			// The returned Call comes from RouteRequesterV2 and is returned to the caller as is.
			val call = RouteRequesterV2(routeOption, evSocManager).request(
				object : Callback<PlanningRouteMultiFormatResponseDto> {
					override fun onResponse(
						call: Call<PlanningRouteMultiFormatResponseDto>,
						response: Response<PlanningRouteMultiFormatResponseDto>
					) {
						val responseBody = response.body()
						val responseHeader = responseBody?.header
						val code = if (responseHeader !== null) responseHeader.errorCode else null
						// Unlike the protobuf path, a missing header fails, and a null code also
						// fails because the nullable equals returns false for null.
						if (response.isSuccessful.not() || responseBody === null || responseHeader === null || (code.equals(
								"000000"
							) ||
									code.equals("00000")).not()
						) {
							TmapNavigationLog.log("type : $response")
							onFailure(
								call,
								Throwable("Response is not valid.")
							)
							return
						} else if (routeOption.destSearchCode == DestSearchFlag.EndResearch) {
							onFailure(
								call,
								Throwable("EndResearch.")
							)
							return
						} else if (responseBody.routeCount <= 0) {
							onFailure(
								call,
								Throwable("Response has no Route.")
							)
							return
						}

						responseBody.let { routeResponse ->
							val evPwr = (evSocManager?.currentEnergyW ?: 0).toInt()

							// The session id comes from the response header object here, not from
							// an HTTP header, and falls back to an empty string.
							val routeResult = RouteResult(
								routeOption, routeResponse, responseHeader.sessionId
								?: "", evPwr
							)
							// This is the same single-general-road, lowest-bit rule as the
							// protobuf path, with the LeaveReSearch exception folded into one
							// condition.
							if (routeOption.routePlanTypeList.size == 1 &&
								routeOption.routePlanTypeList[0] == RoutePlanType.Traffic_GeneralRoad &&
								(routeResult.routeInfos[0].summaryInfo.ucRoadAttribute.toInt() and 0x01) == 1 &&
								routeOption.destSearchCode != DestSearchFlag.LeaveReSearch
							) {
								onFailure(
									call,
									Throwable("이륜차 통행 경로가 없습니다.")
								)
								return
							}
							routeResult.isFavoriteRouteSelected = routeOption.isFavoriteRoute
							if (TmapNavigation.getInstance().isDebugMode) {
								saveRouteData(context, routeResult)
							}
							routeEventListener.onComplete(routeResult)
							TmapNavigationLog.d(TAG, "onComplete")
						}
					}

					override fun onFailure(
						call: Call<PlanningRouteMultiFormatResponseDto>,
						t: Throwable
					) {
						// Mapping is the same as in the protobuf path: cancel first, then a
						// TmapRequestThrowable passed through, then the exact message to 992, and
						// everything else to 300.
						if (call.isCanceled) {
							routeEventListener.onCancelAction()
						} else {
							if (t is TmapRequestThrowable) {
								routeEventListener.onFailAction(
									t.resp,
									t.responseCode,
									t.errorCode,
									t.message
								)
							} else if (t.message.equals("이륜차 통행 경로가 없습니다.")) {
								routeEventListener.onFailAction(
									null,
									992,
									"992",
									NetworkError.getErrorString("992")
								)
							} else {
								routeEventListener.onFailAction(
									null,
									300,
									"300",
									NetworkError.getErrorString("300")
								)
							}
						}
					}
				}
			)
			return call
		}

		@JvmStatic
		fun saveTollgateData(context: Context) {
			val reRouteData =
				NavigationManager.getInstance().tmapNavigationEngineInterface?.reRouteData
			reRouteData?.let {
				// Nothing is written when the engine interface or reroute data is null, or when
				// the passed toll id is 0, so earlier saved values stay in place.
				if (reRouteData.uPassedTollID.toInt() != 0) {
					TmapNavigationLog.d(TAG, "saveTollgateData")
					context.getSharedPreferences(
						PREFERENCE_KEY_ROUTE_GUIDE_TERMINATION_INFO,
						Context.MODE_PRIVATE
					)
						.edit().let { editor ->
							if (reRouteData.uPassedTollID.toInt() != 0) {
								TmapNavigationLog.d(TAG, "saveTollgateID")
								editor.putInt(
									PREFERENCE_KEY_ROUTE_GUIDE_LAST_TOLLGATE_ID,
									reRouteData.uPassedTollID.toInt()
								)
							}
							// A null or empty list leaves any previously stored list unchanged, so
							// a new id can end up paired with an older list.
							if (!reRouteData.tollgateIdList.isNullOrEmpty()) {
								TmapNavigationLog.d(TAG, "saveTollgateIdList")
								editor.putString(
									PREFERENCE_KEY_ROUTE_GUIDE_LAST_TOLLGATE_ID_LIST,
									reRouteData.tollgateIdList
								)
							}
							// apply writes asynchronously, but the change is visible to the
							// in-memory preferences at once, which lets getSavedTollgateData read
							// it right after in requestRoute.
							editor.apply()
						}
				}
			}
		}

		@JvmStatic
		fun savePassedTollgateTime(context: Context?) {
			// A null context makes this a no-op; otherwise the current time in milliseconds starts
			// the one-day window used by getSavedTollgateData.
			context?.let {
				context.getSharedPreferences(
					PREFERENCE_KEY_ROUTE_GUIDE_TERMINATION_INFO,
					Context.MODE_PRIVATE
				)
					.edit().let { editor ->
						editor.putLong(
							PREFERENCE_KEY_ROUTE_GUIDE_LAST_TOLLGATE_ID_TIME,
							System.currentTimeMillis()
						)
						editor.apply()
					}
			}
		}

		private fun validTrucktype(routeOption: Map<String, String>): Boolean =
			(routeOption["truckType"] ?: TruckType.None.name) != TruckType.None.name

		private fun hasWeight(routeOption: Map<String, String>): Boolean =
			(routeOption["truckTotalWeight"] ?: "0").toInt() > 0

		private fun hasTruckHeight(routeOption: Map<String, String>): Boolean =
			(routeOption["truckHeight"] ?: "0").toInt() > 0

		// Writes the raw route data into the first persisted folder with read and write access
		private fun saveRouteData(context: Context, result: RouteResult) {
			// Only folders the app holds persisted tree permissions for are candidates, tried in
			// the order returned.
			val list = context.contentResolver.persistedUriPermissions
			for (uriPermission in list) {
				if (uriPermission.isReadPermission && uriPermission.isWritePermission) {
					try {
						// The name is built as "routeData_", date time, origin name, "_to_",
						// destination name, then the engine name as extension; for example
						// routeData_<time>_Home_to_Office.<engine>.
						val gpxFileUrl = "routeData_" +
							SystemInfo.GetDateTime() + "_" +
							result.routeOption.origin.name + "_to_" +
							result.routeOption.destination.name + "." +
							TmapNavigation.getInstance().getEngineName()
						val document = DocumentFile.fromTreeUri(context, uriPermission.uri)

						var documentFile: DocumentFile? = null
						document?.let {
							documentFile = it.createFile(
								"application/octet-stream", gpxFileUrl
							)
						}

						documentFile?.let {
							val fos = context.contentResolver.openOutputStream(it.getUri())
							fos?.write(result.binaryData)
							fos?.close()
						}
						// Returns after the first folder that did not throw, even if no file could
						// be created there.
						return
					} catch (e: Exception) {
						// An exception is only printed, and the loop then tries the next folder
						// that has read and write permission.
						e.printStackTrace()
					}
				}
			}
		}
	}
}
