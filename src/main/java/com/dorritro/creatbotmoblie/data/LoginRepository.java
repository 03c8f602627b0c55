/*
 * Logs in and out through LoginDataSource, one instance for the process.
 */
package com.dorritro.creatbotmoblie.data;

public class LoginRepository {

    private static volatile LoginRepository instance;

    private final LoginDataSource dataSource;

    private LoginRepository(LoginDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public static LoginRepository getInstance(LoginDataSource dataSource) {
        if (instance == null) {
            instance = new LoginRepository(dataSource);
        }
        return instance;
    }

    public Result<Result> login(String username, String password) {
        return dataSource.login(username, password);
    }

    public void logout() {
        dataSource.logout();
    }
}
