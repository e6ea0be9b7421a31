package com.syrerio.itsrm.repository;

import com.ibm.tpc.server.guireq.topology.views.ViewerEntityPopulator;
import com.syrerio.itsrm.TStorm.server.guireq.GuiListReq;
import com.syrerio.itsrm.common.CreateHeader;
import com.syrerio.itsrm.common.GeneralException;
import com.syrerio.itsrm.common.Group;
import com.syrerio.itsrm.common.NameList;
import com.syrerio.itsrm.common.ScheduleHeader;
import com.syrerio.itsrm.logging.TraceLogger;
import com.syrerio.itsrm.xmsg.MessageLog;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * TGroup represents the t_group table contents
 *
 */
public class TGroup extends RepositoryAccessor implements CreatorNameQueryable
{
    /** Fully qualified Class name for tracing/logging purposes */
    public static final String className = TGroup.class.getName();

    /** Unique identifier for group table */
    public static final String ID_COLUMN_NAME = "group_id";
       
    private static final String SELECT           = "select group_id, group.creator, group.name, group.description, share_mode, group_type, flags, propagated_status, user_attrib1, user_attrib2, user_attrib3 from t_group group";
    private static final String SELECT_BY_ID     = "select group_id, group.creator, group.name, group.description, share_mode, group_type, flags, propagated_status, user_attrib1, user_attrib2, user_attrib3 from t_group group where group_id = ? ";
    private static final String SELECT_BY_NAME_AND_CREATOR = "select group_id, group.creator, group.name, group.description, share_mode, group_type, flags, propagated_status, user_attrib1, user_attrib2, user_attrib3 from t_group group where group.name = ? and group.creator = ? ";
    private static final String SELECT_BY_GROUPTYPE  = "select group_id, group.creator, group.name, group.description, share_mode, group_type, flags, propagated_status, user_attrib1, user_attrib2, user_attrib3 from t_group group where group_type = ? ";
    private static final String ORDER_BY_ASC     = " order by name ASC ";
    private static final String GROUP_ORDER_BY_ASC = " order by group.name ASC ";
    private static final String SELECT_NAME_BY_ID= "select creator, name from t_group where group_id = ?";
    private static final String SELECT_ID_BY_NAME="select group_id from t_group where creator = ? and name = ?";
    
    private static final String SELECT_MONITORED_GROUP= "SELECT " +
    		"group.group_id, group.creator, group.name, group.description, " +
    		"group.share_mode, group_type, group.flags, group.propagated_status, " +
    		"group.user_attrib1, group.user_attrib2, group.user_attrib3, schedule.schedule_id " +
    		"FROM t_group group, t_res_attribute attribute, t_schedule schedule " +
    		"WHERE group.group_id = attribute.resource_id " +
    		"AND attribute.attribute_id = schedule.schedule_id " +
    		"AND group.group_type = ?";
    		
    private static final String INSERT =
        "insert into t_group"+
        " (group_id, creator, name, description, last_modified, "+
        "last_mod_user, share_mode, group_type, flags) "+
        "values (?, ?, ?, ?, ?, "+
        "?, '0', ?, 0)";
    
    /** SQL preparedstatement text for inserting a row into the t_group table. */
    private static final String INSERT_GROUP  = "insert into t_group"+
    	" (group_id, creator, name, description, last_modified, "+
        "last_mod_user, share_mode, group_type, flags,  "+
        "user_attrib1, user_attrib2, user_attrib3) "+
        "values (?, ?, ?, ?, ?, "+
        "?, ?, ?, ?, ?, ?, "+
        "?)";

    /** SQL preparedstatement text for updating a row of the t_group table. */
    private static final String UPDATE_GROUP  = "update t_group"+
    	" set creator = ?, name = ?, description = ?, "+
        "last_modified = ?, last_mod_user = ?, share_mode = ?, "+
        "group_type = ?, flags = ?, user_attrib1 = ?, "+
        "user_attrib2 = ?, user_attrib3 = ? "+
        "where group_id = ?";

    /**
     * Columns included in this table that are not described in the DeletableObject interface
     */
    private final static String COLUMNS = "group_type, share_mode, flags";

    /**
    * SQL preparedstatement text for deleting a row from the t_group
    * table for a given group id.
    */
    private static final String DELETE_BY_ID = "delete from t_group where group_id = ? ";
	 
    /**
     * Constructor 
     *
     * @param   dbc         Connection to the db  
     */
    public TGroup(Connection dbc)
    {
        super(dbc);
        if (TraceLogger.enableTrace) TraceLogger.entry(className, "TGroup", "dbc") ;
        tableName =  "t_group";
        if (TraceLogger.enableTrace) TraceLogger.exit(className, "TGroup") ;
    }

    /////////////////////////////////////////////////////
	//	Get name from ID
	/////////////////////////////////////////////////////

    public void prepSelectNameByID() throws GeneralException
    {
        if (TraceLogger.enableTrace) TraceLogger.entry(className, "prepSelectNameByID", "") ;
        selectStmt = prepareStmt(SELECT_NAME_BY_ID);
        if (TraceLogger.enableTrace) TraceLogger.exit(className, "prepSelectNameByID") ;
    }

    public String fetchNameByID(int groupID) throws GeneralException
    {
        if (TraceLogger.enableTrace) TraceLogger.entry(className, "fetchNameByID", "groupID") ;
        String creator=null, name=null;
        boolean rowReturned=false;
		
		// The stmtPhase and colIndex fields are shared state that the set/get helpers and sqlError
		// read. Each step resets them before binding or reading, so the statement must already
		// have been prepared by prepSelectNameByID.
		stmtPhase = 0;
		 
        // Phase: CREATE Statement (READ)
        colIndex = STARTCOL;
        try
		{
			setInt(selectStmt, groupID);
            
			// Phase: EXECUTE (READ)
		    stmtPhase = 3;
            resultSet = selectStmt.executeQuery();

            rowReturned = nextResult();

            // Phase: GET RESULT DATA for STEP (READ)
            if (rowReturned)
            {
		        stmtPhase  = 1;
		        colIndex  = STARTCOL;
		        creator  = getString(resultSet);
		        name  = getString(resultSet);
            }
            
//          Phase: CLOSE CURSOR (CLOSE)
            closeResultSet();
        }
        catch (SQLException e)
        {
            if (TraceLogger.enableTrace) TraceLogger.exception(className, "fetchNameByID", e) ;
            stmtType = RdbmsErrorTranslator.READ;
            sqlError(e);
        }
		// The result is returned as "creator.name". If no row matches, or a SQL error is
		// translated without being thrown, the method returns null.
		if (rowReturned)
		{
			String traceResult = creator + '.' + name;
	        if (TraceLogger.enableTrace) TraceLogger.exit(className, "fetchNameByID", traceResult) ;
			return traceResult;
		} else {
	        if (TraceLogger.enableTrace) TraceLogger.exit(className, "fetchNameByID", null) ;
			return null;
		}
    }
    	
    ///////////////////////////////////////////////////
    
    /**
     * select groups with given id
     * 
     * @param id
     * @return selected Group
     * @throws GeneralException
     */
	public Group selectByID(int id) throws GeneralException
    {
		if (TraceLogger.enableTrace) TraceLogger.entry(className, "selectByID", "id") ;
		
		Group group = new Group();
        try
        {
            selectStmt = prepareStmt(SELECT_BY_ID);

            // Phase: SPECIFY VALUES (READ)
            stmtPhase = 0;
            colIndex = STARTCOL;
            setInt(selectStmt, id);

            // Phase: EXECUTE (READ)
            stmtPhase = 3;
            resultSet = selectStmt.executeQuery();

            // Phases: GET RESULT DATA and CLOSE CURSOR (READ)
            fetchOne(group);
            closeSelect();
        }
        catch (SQLException e)
        {
            if (TraceLogger.enableTrace) TraceLogger.exception(className, "selectByID", e) ;
            stmtType = RdbmsErrorTranslator.READ;
            sqlError(e);
        }
        
        // If no row matches, the returned Group is the freshly constructed, unpopulated object,
        // not null.
        if (TraceLogger.enableTrace) TraceLogger.exit(className, "selectByID", group) ;
        return group;
    }
    
    /**
     * This method deletes a group.
     *
     * @param groupId The id of the group to be deleted.
     * @exception GeneralException  Exception occurred calling method.
     */
    public void deleteById(int groupId) throws GeneralException
    {
      String methodName = "deleteById";
      if (TraceLogger.enableTrace) TraceLogger.entry(className, methodName, "groupId");

      StringBuffer sqlText = new StringBuffer(180);
      sqlText.append(DELETE_BY_ID);
      try
      {
        deleteStmt = prepareStmt(sqlText.toString());
        stmtPhase = 0;
        colIndex = STARTCOL;
        setInt(deleteStmt, groupId);
        
        // Phase: EXECUTE (DELETE)
        executeUpdate(deleteStmt);

        // Phase: COMMIT the delete (change) 
        commit();
        
        // Closing happens only on the success path; the commit precedes the close so the delete is
        // persisted before the statement is released.
        closeDelete();
      }
      catch (SQLException e)
      {
        if (TraceLogger.enableTrace) TraceLogger.exception(className, methodName, e);
        stmtType = RdbmsErrorTranslator.DELETE;
        sqlError(e);
      }
      if (TraceLogger.enableTrace) TraceLogger.exit(className, methodName);
      return;
    }
    	
    /**
	 * Function to return all groups of given grouptype.
	 * The method uses the fetchList method that creates an array of group objects.
	 * This array has the schedules for each group as part of the object.
	 * @param groupType the group type
	 * @param groupID used for select by id, ignored if negative
	 * @return array of group (with schedules)
     * @throws GeneralException
     */
	public Group[] selectByType(short groupType, int groupID) throws GeneralException
    {
		String methodName = "selectByType";
		if (TraceLogger.enableTrace) TraceLogger.entry(className, methodName, "groupType + groupID") ;
		
		Group[] groupList = null;
		StringBuffer sqlText = new StringBuffer(180);
		sqlText.append(SELECT_BY_GROUPTYPE);
		
		if (groupID >= 0) {
			// A groupID of zero or more restricts the query to that single row, so no ORDER BY is
			// added. A negative groupID returns every group of the type, sorted by name.
			sqlText.append(" and group_id = " + groupID );
			
		} else {
			sqlText.append(ORDER_BY_ASC);
		}
		
        try
        {
            selectStmt = prepareStmt(sqlText.toString());

            // Phase: SPECIFY VALUES (READ)
            stmtPhase = 0;
            colIndex = STARTCOL;
            setShort(selectStmt, groupType);

            // Phase: EXECUTE (READ)
		    stmtPhase = 3;
		    resultSet = selectStmt.executeQuery();

            // Phases: GET RESULT DATA and CLOSE CURSOR (READ)
            groupList = fetchList(resultSet);
            closeSelect();
        }
        catch (SQLException e)
        {
            if (TraceLogger.enableTrace) TraceLogger.exception(className, methodName, e);
            stmtType = RdbmsErrorTranslator.READ;
            sqlError(e);
        }
        if (TraceLogger.enableTrace) TraceLogger.exit(className, methodName);
        return groupList;
    }
	
	/**
	 * Function to return the groups that are monitored by scheduler.
	 * @param groupType the group type
	 * @return array of group (with schedules)
	 * @throws GeneralException
	 */
	public Group[] selectMonitoredByType(short groupType) throws GeneralException
    {
		String methodName = "selectMonitoredByType";
		if (TraceLogger.enableTrace) TraceLogger.entry(className, methodName, "groupType + groupID") ;
		
		Group[] groupList = null;
		// GROUP_ORDER_BY_ASC qualifies the column as group.name because the join also involves
		// other tables; the plain ORDER_BY_ASC is used only in single-table queries.
		String sqlText = SELECT_MONITORED_GROUP + GROUP_ORDER_BY_ASC;
		
        try
        {
            selectStmt = prepareStmt(sqlText);

            // Phase: SPECIFY VALUES (READ)
            stmtPhase = 0;
            colIndex = STARTCOL;
            setShort(selectStmt, groupType);

            // Phase: EXECUTE (READ)
		    stmtPhase = 3;
		    resultSet = selectStmt.executeQuery();

            // Phases: GET RESULT DATA and CLOSE CURSOR (READ)
            groupList = fetchList(resultSet);
        }
        catch (SQLException e)
        {
            if (TraceLogger.enableTrace) TraceLogger.exception(className, methodName, e);
            stmtType = RdbmsErrorTranslator.READ;
            sqlError(e);
        }
        finally
        {
        	// The finally block closes the statement and result set even when fetchList or the
        	// query throws, unlike selectByType, which closes only on success.
        	closeSelect();
        	closeResultSet();
        }
        if (TraceLogger.enableTrace) TraceLogger.exit(className, methodName);
        return groupList;
    }

    /** Select a group from the current resultset row; returns false if there is none
     * @throws GeneralException */
    private boolean fetchOne(Group group) throws GeneralException
    {
        if (TraceLogger.enableTrace) TraceLogger.entry(className, "fetchOne", "group") ;

        stmtPhase = 1;
        try
        {
            // Only the first row is read. When nothing matches, the Group passed in is left
            // untouched, so selectByID returns an empty Group while selectByName returns null.
            if (resultSet.next())
            {
				populateGroup(resultSet, group);	            
	            if (TraceLogger.enableTrace) TraceLogger.exit(className, "fetchOne", true) ;
                return true;
            }
        }
        catch (SQLException e)
        {
            if (TraceLogger.enableTrace) TraceLogger.exception(className, "fetchOne", e) ;
            stmtType = RdbmsErrorTranslator.READ;
            sqlError (e);
        }
        if (TraceLogger.enableTrace) TraceLogger.exit(className, "fetchOne", false) ;
        return false;
    }
    
    /**
     * If scheduled, there may be multiple rows for the same group, end up with 
     * one object that contains all scheduleID's
     * 
     * @param resultSet
     * @throws GeneralException
     */
    private Group[] fetchList (ResultSet resultSet) throws GeneralException
    {
        String methodName = "fetchList";
        if (TraceLogger.enableTrace) TraceLogger.entry(className, methodName, "resultSet") ;

        stmtPhase = 1;
        
        Group[] groups = null;
        try
        {
        	Vector groupV = new Vector();
        	
            while (resultSet.next())
            {
            	Group group = new Group();
            	populateGroup(resultSet, group);
            			            	
            	// The monitored-group join yields one row per schedule, so the same group can
            	// appear several times. contains and indexOf rely on Group.equals to merge those
            	// rows into one object holding every schedule; the first row's other column values
            	// are the ones kept.
            	if ( groupV.contains(group) ) {								//add schedule to given group 
            		int index = groupV.indexOf(group);
            		Group oldGroup = (Group) groupV.elementAt(index);
            		oldGroup.addAllSchedules(group.getAllSchedules());			//append schedule to the group ID
            	} else {
            		groupV.add(group);
            	}
            }
            
            // When no rows match, groups stays null rather than an empty array, so callers of
            // selectByType and selectMonitoredByType must handle null.
            if (groupV.size() > 0) {
            	int size = groupV.size();
            	groups = new Group[size];
            	groups = (Group[]) groupV.toArray(groups);
            }
            
        }
        catch (SQLException e)
        {
            if (TraceLogger.enableTrace) TraceLogger.exception(className, methodName, e) ;
            stmtType = RdbmsErrorTranslator.READ;
            sqlError (e);
        }
        if (TraceLogger.enableTrace) TraceLogger.exit(className, methodName);
        return groups;
    }
    
    /**
     * one group, update structure with objects from resultset
     * @param resultSet
     * @throws SQLException
     */
    private void populateGroup(ResultSet resultSet, Group group) throws SQLException {
		colIndex = STARTCOL;
		group.grpGroupID        	 = getInt(resultSet);
		group.grpCreator         	 = getString(resultSet);
		group.setGrpName         	 (getString(resultSet));
		group.setGrpDescription      (getString(resultSet));
		group.grpShareMode      	 = getByte(resultSet);
		group.grpType            	 = getShort(resultSet);
		group.grpFlags      		 = getInt(resultSet);
		
		
		// propagated_status is read with getObject so a SQL NULL arrives as a null Integer rather
		// than 0; translateStatus therefore receives null for groups with no status, and colIndex
		// is advanced by hand because the typed getters are bypassed.
		Integer propagatedStatus    = (Integer) resultSet.getObject(colIndex++);
		ViewerEntityPopulator populator = new ViewerEntityPopulator ();
		group.grpPropagatedStatus   = populator.translateStatus(propagatedStatus);
		
		group.grpUserAttrib1     	 = getString(resultSet);
		group.grpUserAttrib2     	 = getString(resultSet);
		group.grpUserAttrib3     	 = getString(resultSet);

		// Only SELECT_MONITORED_GROUP returns a twelfth column (schedule_id); the other selects
		// stop at user_attrib3, so this column-count check is what lets one populate routine serve
		// both query shapes.
		int numberOfColumns = resultSet.getMetaData().getColumnCount();
		if (colIndex <= numberOfColumns)
		{
			int scheduleID = getInt(resultSet);
			// Schedule ids of zero or below are treated as no schedule. A schedule that fails to
			// load is silently skipped, so the group is still returned, just without that
			// schedule.
			if (scheduleID > 0)
			{
				TSchedule scheduleAccessor = new TSchedule(dbc);
				ScheduleHeader schHeader = new ScheduleHeader();
				schHeader.ID = scheduleID;
				
				try {
					scheduleAccessor.retrieve(schHeader, "");				//get schedule by id
					group.addSchedule(schHeader);							//add schedule to the t_group's schedule block
				} catch (GeneralException e) {}	
			}
		}
    } 
    
    /**
     * Bind group attributes to input PreparedStatement
     * 
     * @param stmt
     * @param group
     * @throws SQLException
     */
    private void setGroup(PreparedStatement stmt, Group group) throws SQLException {
    	
    	// insert command has group id, update doesn't (it's at the back)
		if(stmt==insertStmt) {
			setInt(stmt, group.grpGroupID);
		}
		setString(stmt, group.grpCreator);
		setString(stmt, group.getName());
		setString(stmt, group.getDescription());
		// last_modified is always written as 0, and last_mod_user is always taken from the
		// creator.
		setLong(stmt, 0);
		setString(stmt, group.grpCreator);
		setByte(stmt, group.grpShareMode);
		setShort(stmt, group.grpType);
		setInt(stmt, group.grpFlags);
				
		setString(stmt, group.grpUserAttrib1);
		setString(stmt, group.grpUserAttrib2);
		setString(stmt, group.grpUserAttrib3);
		
		// update needs group id at end
		if(stmt==updateStmt) {
			setInt(stmt, group.grpGroupID);
		}
    }
    
    /**
     * Select a list of group objects using an SQL query, according to filter in GuiListReq.
     * 
     * @param <b>requestData</b> input 
     * @exception GeneralException  Exception occurred calling method.
     * @return A NameList containing the resulting group objects. 
     */
    public NameList selectNames(GuiListReq requestData) throws GeneralException
    {
        if (TraceLogger.enableTrace) TraceLogger.entry(className, "selectNames", "requestData") ;
        // listRequested may carry REQTYPE_MODIFIER added twice. For example, with a modifier of
        // 1000, a value of 2005 becomes 5, which appendWhereClause then uses as group_type. Values
        // below twice the modifier are left unchanged. The request object is modified in place.
        if (requestData.listRequested >= REQTYPE_MODIFIER*2)
        { // strip the request type modifier that was added twice
            requestData.listRequested = 
              requestData.listRequested - REQTYPE_MODIFIER - REQTYPE_MODIFIER;
        }

        CreatorNameListProxy proxy = new CreatorNameListProxy(this, requestData);

        NameList traceResult = proxy.select();
        if (TraceLogger.enableTrace) TraceLogger.exit(className, "selectNames", traceResult) ;
        return traceResult;
    }

    // Implement CreatorNameQueryable
    //////////////////////////////////////////////

    public String getIDColumnName()
    {
        if (TraceLogger.enableTrace) TraceLogger.entry(className, "getIDColumnName", "") ;
        if (TraceLogger.enableTrace) TraceLogger.exit(className, "getIDColumnName", ID_COLUMN_NAME) ;
        return ID_COLUMN_NAME;
    }

    public void appendWhereClause(GuiListReq requestData, StringBuffer buf)
    {
        if (TraceLogger.enableTrace) TraceLogger.entry(className, "appendWhereClause", "requestData, buf") ;
        buf.append(" WHERE group_type = ");
        // The group type is concatenated directly into the SQL as an integer literal instead of
        // being bound as a parameter.
        buf.append(Integer.toString(requestData.listRequested));
        if (TraceLogger.enableTrace) TraceLogger.exit(className, "appendWhereClause") ;
    }
    

    
    public void addQualifiers(GuiListReq requestData, NameList element)
    {
        if (TraceLogger.enableTrace) TraceLogger.entry(className, "addQualifiers", "requestData, element") ;
        if (TraceLogger.enableTrace) TraceLogger.exit(className, "addQualifiers") ;
        return;
    }
    
    /**
     * Retrieve group object from database. 
     * 
     * @param <b>header.ID</b> The ID of group object to be retrieved.
     * @param <b>header.name</b> The name of group object to be retrieved.
     * @param <b>groupType</b> TStormConstants interface type.
     * @exception GeneralException  Exception occured calling method.
     */
    public void retrieve(CreateHeader header, String groupType) throws GeneralException
    {
        if (TraceLogger.enableTrace) TraceLogger.entry(TGroup.class.getName(), "retrieve", "header, groupType") ;
        
        EditableObjectProxy proxy = new EditableObjectProxy(this, header, groupType);
        proxy.initSelect(null);
        // The proxy leaves the select statement open, so it is closed here after the header has
        // been filled.
        closeSelect();
        if (TraceLogger.enableTrace) TraceLogger.exit(TGroup.class.getName(), "retrieve") ;
    }
    
    /**
     * This method deletes a group.
     * @param groupID The id of the group to be deleted.
     * @param groupType The group type label.
     * @exception GeneralException  Exception occurred calling method.
     */
    public void deleteByID(int groupID, String groupType) throws GeneralException
    {
        if (TraceLogger.enableTrace) TraceLogger.entry(TGroup.class.getName(), "deleteByID", "groupID, groupType");

        EditableObjectProxy proxy = new EditableObjectProxy(this, null, groupType);
        proxy.deleteByID(groupID, getIDColumnName());
        if (TraceLogger.enableTrace) TraceLogger.exit(TGroup.class.getName(), "deleteByID");
        return;
    }
    
    /**
     * @param header - the group header
     * @param groupType
     * @param groupTypeLabel
     * @throws GeneralException
     */
    public void insert(CreateHeader header, short groupType, String groupTypeLabel) throws GeneralException
    {
        if (TraceLogger.enableTrace) TraceLogger.entry(TGroup.class.getName(), "insert", "header, groupType, groupTypeLabel") ;

        EditableObjectProxy proxy = new EditableObjectProxy(this, header, groupTypeLabel);
        proxy.initInsert(COLUMNS);

        try
        {
            // The proxy's initInsert binds the common columns first. These three binds must follow
            // the order given in COLUMNS: group_type, share_mode, flags.
            setShort(insertStmt, groupType);  // group_type
            setByte(insertStmt, (byte)0); // share_mode
            setInt(insertStmt, 0);           // flags
        }
        catch (SQLException e)
        {
            if (TraceLogger.enableTrace) TraceLogger.exception(TGroup.class.getName(), "insert", e) ;
            
            sqlError(e);
        }
        
        proxy.finishInsert();
        if (TraceLogger.enableTrace) TraceLogger.exit(TGroup.class.getName(), "insert") ;
    }

    /////////////////////////////////////////////////
	//	Support for setGroup
	/////////////////////////////////////////////////
	
	private void prepareUpdate(
	  String pTableName, 
	  String idColumnName, int groupID)
	  throws GeneralException
	{ 
	    if (TraceLogger.enableTrace) TraceLogger.entry(TGroup.class.getName(), "prepareUpdate", "pTableName, idColumnName, groupID") ;
        tableName = pTableName;
        StringBuffer buf = new StringBuffer(100);
        buf.append("UPDATE ");
        buf.append(tableName);
        // The new group_id is written as a literal into the statement text, so a separate
        // statement is prepared for each target group. Only the id in the WHERE clause is bound,
        // once per row being moved.
        buf.append(" SET group_id = ");
        buf.append(Integer.toString(groupID));
        buf.append(" WHERE ");
        buf.append(idColumnName);
        buf.append(" = ?");
        updateStmt = prepareStmt(buf.toString());
        if (TraceLogger.enableTrace) TraceLogger.exit(TGroup.class.getName(), "prepareUpdate") ;
	}
    
	/** 
     *  setGroup
     *
     * @param pTableName a String identifying the database table concerned
     * @param idColumnName a String containing a column name within the
     *         pTableName table, for use the WHERE clause
     * @param groupID the group id to be set
     * @param objects a NameList containing an ID from a (possibly
     *        different) table
     * @exception GeneralException  Exception occured calling method.
     */
	 public void setGroup(
	   String pTableName, 
	   String idColumnName, int groupID, 
	   NameList objects) throws GeneralException
	 {
	    if (TraceLogger.enableTrace) TraceLogger.entry(TGroup.class.getName(), "setGroup", "pTableName, idColumnName, groupID, objects") ;

	    prepareUpdate(pTableName, idColumnName, groupID);

        try
        {
	        // The NameList is walked through nlNext, issuing one update per entry. A null list
	        // performs no updates. No commit is issued here.
	        while (objects != null)
            {
                stmtPhase = 0;
                colIndex = STARTCOL;
			    setInt(updateStmt, objects.nlID);

                executeUpdate(updateStmt);
                objects = objects.nlNext;
            }
        }
        catch (SQLException e)
        {
            if (TraceLogger.enableTrace) TraceLogger.exception(TGroup.class.getName(), "setGroup", e) ;
            
            stmtType = RdbmsErrorTranslator.UPDATE;
            sqlError (e);
        }
        closeUpdate();
        if (TraceLogger.enableTrace) TraceLogger.exit(TGroup.class.getName(), "setGroup") ;
	}

	/**
	 * revertToDefaultGroup
	 * @param pTableName
	 * @param groupID
	 * @param defaultGroupID
	 * @throws GeneralException
	 */
	 public void revertToDefaultGroup(
	   String pTableName, int groupID, 
	   int defaultGroupID) throws GeneralException
	 {
	    if (TraceLogger.enableTrace) TraceLogger.entry(className, "revertToDefaultGroup", "pTableName, groupID, defaultGroupID") ;

	    // Every row of pTableName whose group_id equals groupID is moved to defaultGroupID.
	    prepareUpdate(pTableName, "group_id", defaultGroupID);

            try
            {
                stmtPhase = 0;
                colIndex = STARTCOL;
			    setInt(updateStmt, groupID);

                executeUpdate(updateStmt);
            }
            catch (SQLException e)
            {
                if (TraceLogger.enableTrace) TraceLogger.exception(className, "revertToDefaultGroup", e) ;
                
                stmtType = RdbmsErrorTranslator.UPDATE;
                sqlError (e);
            }

        closeUpdate();
        if (TraceLogger.enableTrace) TraceLogger.exit(className, "revertToDefaultGroup") ;
	}

    ///////////////////////////////////////////////////
    
    private int selectIDByName(String creator, String name) throws GeneralException
    {
        if (TraceLogger.enableTrace) TraceLogger.entry(className, "selectIDByName", "creator, name") ;
        int groupID = -1;

        // The caller must have prepared selectStmt with SELECT_ID_BY_NAME first, because the bind
        // order (creator, then name) matches that text. The method returns -1 when no row matches.
        setPhase();
        try
        {
			setString(selectStmt, creator);
			setString(selectStmt, name);

			// Phase: EXECUTE (READ)
		    stmtPhase = 3;
			resultSet = selectStmt.executeQuery();

            if (nextResult())
            {
				getPhase();
				groupID = getInt(resultSet);
            }
        }
        catch (SQLException e)
        {
            if (TraceLogger.enableTrace) TraceLogger.exception(className, "selectIDByName", e) ;
            stmtType = RdbmsErrorTranslator.READ;
            sqlError(e);
        }
        if (TraceLogger.enableTrace) TraceLogger.exit(className, "selectIDByName", groupID) ;
        return groupID;
    }
    
	public Group selectByName(String creator, String name) throws GeneralException
    {
		if (TraceLogger.enableTrace) TraceLogger.entry(className, "selectByName", creator + ", " + name) ;
		
		Group group = new Group();
        try
        {
            selectStmt = prepareStmt(SELECT_BY_NAME_AND_CREATOR);

            // Phase: SPECIFY VALUES (READ)
            stmtPhase = 0;
            colIndex = STARTCOL;
            // SELECT_BY_NAME_AND_CREATOR puts name first, the reverse of SELECT_ID_BY_NAME.
            setString(selectStmt, name);
            setString(selectStmt, creator);

            // Phase: EXECUTE (READ)
            stmtPhase = 3;
            resultSet = selectStmt.executeQuery();

            // Phases: GET RESULT DATA and CLOSE CURSOR (READ)
            if (!fetchOne(group)) {
            	group = null;
            }
            closeSelect();
        }
        catch (SQLException e)
        {
            if (TraceLogger.enableTrace) TraceLogger.exception(className, "selectByName", e) ;
            stmtType = RdbmsErrorTranslator.READ;
            sqlError(e);
        }
        
        if (TraceLogger.enableTrace) TraceLogger.exit(className, "selectByName", group) ;
        return group;
    }
    
	/**
	 * getIDFromName
	 * @param creator
	 * @param name
	 * @return the group id, or -1 if not found
	 * @throws GeneralException
	 */
	public int getIDFromName(String creator, String name) throws GeneralException
    {
        if (TraceLogger.enableTrace) TraceLogger.entry(className, "getIDFromName", "creator="+creator+", name="+name) ;
        selectStmt = prepareStmt(SELECT_ID_BY_NAME);
        int groupID = selectIDByName(creator, name);
        if (groupID>=0)
        {
            closeResultSet();
//          Phase: CLOSE CURSOR (CLOSE)
            closeSelect();
            if (TraceLogger.enableTrace) TraceLogger.exit(className, "getIDFromName", groupID) ;
            return groupID;
        }
        closeSelect();
        return -1;
    }
    
    ///////////////////////////////////////////////////
    
    /**
     * createDefaultGroup
     * @param name
     * @param groupType
     * @param description
     * @param defaultID
     * @return the id of the default group
     * @throws GeneralException
     */
    public int createDefaultGroup(String name, short groupType, String description, int defaultID)
    throws GeneralException
    {   
        if (TraceLogger.enableTrace) TraceLogger.entry(className, "createDefaultGroup", "name, groupType, description, defaultID") ;

// check existing
        selectStmt = prepareStmt(SELECT_ID_BY_NAME);

        // This check makes creation idempotent: an existing built-in group with the same name is
        // reused, and defaultID is ignored.
        int groupID = selectIDByName(CREATOR_BUILTIN, name);
        if (groupID>=0)
        {
//          Phase: CLOSE CURSOR (CLOSE)
            closeSelect();
            if (TraceLogger.enableTrace) TraceLogger.exit(className, "createDefaultGroup", groupID) ;
            return groupID; // already exists
        }
        boolean constraintViolationOccurred = false;
        closeResultSet();
// create new group
        insertStmt = prepareStmt(INSERT);

        setPhase();
        try
        {
			// The bind order follows INSERT. share_mode and flags are fixed in the SQL text as '0'
			// and 0, so only seven parameters are bound here.
			setInt(insertStmt, defaultID);
			setString(insertStmt, CREATOR_BUILTIN);
			setString(insertStmt, name);
			setString(insertStmt, description);
			setLong(insertStmt, 0);
			setString(insertStmt, CREATOR_BUILTIN);
			setShort(insertStmt, groupType);

            executeUpdate(insertStmt);
        }
        catch (SQLException e)
        {
            if (TraceLogger.enableTrace) TraceLogger.exception(className, "createDefaultGroup", e) ;
			stmtType = RdbmsErrorTranslator.INSERT;
            // A duplicate key means a concurrent creator inserted the same row first. That error
            // is swallowed and the id is read back below; any other SQL error goes through
            // sqlError.
            if (SQLUtil.isDuplicateKeyViolation(e))
            {
                constraintViolationOccurred = true;
            }
            else
            {
                sqlError(e);
            }
        }
        if (!constraintViolationOccurred)
        {
            commit();
        }
        closeInsert();
        if (!constraintViolationOccurred)
        {
//          Phase: CLOSE CURSOR (CLOSE)
            closeSelect();
            if (TraceLogger.enableTrace) TraceLogger.exit(className, "createDefaultGroup", defaultID) ;
            return defaultID; // created successfully
        }
// reselect: a duplicate key means the group already exists
        groupID = selectIDByName(CREATOR_BUILTIN, name);
//          Phase: CLOSE CURSOR (CLOSE)
        closeSelect();

        // If the duplicate-key insert still finds no row by creator and name, the conflict came
        // from another key, such as defaultID already being in use, and this is reported as an
        // error.
        if (groupID<0)
        {
            String s = MessageLog.getMessage(MessageLog.SRV0159E, name);
            if (TraceLogger.enableTrace) TraceLogger.exit(className, "createDefaultGroup") ;
            throw new GeneralException(s);
        }
        if (TraceLogger.enableTrace) TraceLogger.exit(className, "createDefaultGroup", groupID) ;
        return groupID;
    }
    
    //////////////////////////////////////////////

    /**
     * Create a group using the values in group. Group.grpGroupID must be set
	 * to the new id.
     * 
     * @param group -  The group in group to be created.
	 * @return groupID - The id of the new group
	 * @exception GeneralException An exception occurred, or the name is not unique.
     */
     public int createGroup(Group group)throws GeneralException
    {
		String methodName = "createGroup";
        if (TraceLogger.enableTrace) TraceLogger.entry(className, methodName, "group") ;

		// return value is the id of the new group
		int traceResult = group.grpGroupID;
		
        insertStmt = prepareStmt(INSERT_GROUP);

        setPhase();

        try
        {
            setGroup(insertStmt, group);
            executeUpdate(insertStmt);
        }
        catch (SQLException e)
        {
            if (TraceLogger.enableTrace) TraceLogger.exception(className, methodName, e);
            stmtType = RdbmsErrorTranslator.INSERT;
            sqlError(e);
        }
        finally
        {
        	closeInsert();
        }       
        if (TraceLogger.enableTrace) TraceLogger.exit(className, methodName, traceResult) ;
        return traceResult;
    }
    
    /**
     * Update a group using the values in group.
     * @param group The group to be updated.
	 * @exception GeneralException An exception occurred, or the group does not exist.
     */
    public void updateGroup(Group group) throws GeneralException
    {
		String methodName = "update";
        if (TraceLogger.enableTrace) TraceLogger.entry(className, methodName, ID_COLUMN_NAME) ;
		
        // Create Stmt:  SET values
        updateStmt = prepareStmt(UPDATE_GROUP);
        
    	setPhase();
    	try
    	{
    		setGroup(updateStmt, group);
    		executeUpdate(updateStmt);
    	}
    	catch (SQLException e)
        {
    		if (TraceLogger.enableTrace) TraceLogger.exception(className, methodName, e) ;
            stmtType = RdbmsErrorTranslator.UPDATE;
            sqlError(e);
        }
        finally
        {        
			closeUpdate();
        }

        if (TraceLogger.enableTrace) TraceLogger.exit(className, methodName) ;
    }
    
}
